// Stand-in for com.google.android.gms.ads.FullScreenContentCallback (play-services-ads, not
// served): what a full-screen ad tells while it is shown.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
  public void onAdShowedFullScreenContent() {
  }

  public void onAdImpression() {
  }

  public void onAdDismissedFullScreenContent() {
  }

  public void onAdFailedToShowFullScreenContent(AdError adError) {
  }
}
