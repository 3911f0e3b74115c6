// Stand-in for the obfuscated name of com.google.android.gms.ads.AdListener (play-services-ads,
// not served): k = onAdFailedToLoad, r = onAdClicked.
package s4;

import com.google.android.gms.ads.AdListener;

public abstract class c_2 extends AdListener {
  public void k(l_2 loadAdError) {
  }

  public void r() {
  }

  @Override
  public void onAdClicked() {
    r();
  }
}
