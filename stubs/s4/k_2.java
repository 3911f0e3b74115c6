// Stand-in for the obfuscated name of com.google.android.gms.ads.FullScreenContentCallback
// (play-services-ads, not served): a = onAdDismissedFullScreenContent,
// b = onAdFailedToShowFullScreenContent, c = onAdImpression, d = onAdShowedFullScreenContent.
package s4;

import com.google.android.gms.ads.FullScreenContentCallback;

public abstract class k_2 extends FullScreenContentCallback {
  public void a() {
  }

  public void b(a_2 adError) {
  }

  public void c() {
  }

  public void d() {
  }

  @Override
  public void onAdDismissedFullScreenContent() {
    a();
  }

  @Override
  public void onAdImpression() {
    c();
  }

  @Override
  public void onAdShowedFullScreenContent() {
    d();
  }
}
