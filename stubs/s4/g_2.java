// Stand-in for the obfuscated name of com.google.android.gms.ads.AdSize (play-services-ads, not
// served): i = BANNER.
package s4;

import com.google.android.gms.ads.AdSize;

public class g_2 extends AdSize {
  public static final AdSize i = BANNER;

  private g_2() {
    super(0, 0);
  }
}
