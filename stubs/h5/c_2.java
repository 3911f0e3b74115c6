// Stand-in for com.google.android.gms.ads.rewarded.RewardedAdLoadCallback (play-services-ads, not
// served): a = onAdFailedToLoad, b = onAdLoaded.
package h5;

public abstract class c_2 {
  public void a(s4.l_2 loadAdError) {
  }

  public void b(b_2 rewardedAd) {
  }
}
