// Stand-in for the obfuscated name of com.google.android.gms.ads.AdView (play-services-ads, not
// served): b = loadAd.
package s4;

import android.content.Context;

import com.google.android.gms.ads.AdView;

public class h_2 extends AdView {
  public h_2(Context context) {
    super(context);
  }

  public void b(f_2 request) {
    loadAd(request);
  }
}
