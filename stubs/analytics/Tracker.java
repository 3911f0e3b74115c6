// Stand-in for the analytics SDK's Tracker that CoffeeApplication starts (not served): starting it
// only logs locally.
package analytics;

import android.content.Context;
import android.util.Log;

public class Tracker {
  public static class Builder {
    private boolean debug;

    public Builder setDebug(boolean debug) {
      this.debug = debug;
      return this;
    }

    public void start(Context context, String apiKey) {
      if (debug) {
        Log.d("Tracker", "started for " + context.getPackageName() + " with key " + apiKey);
      }
    }
  }
}
