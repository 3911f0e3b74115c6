// Stand-in for com.google.android.gms.ads.OnUserEarnedRewardListener (play-services-ads, not
// served): a = onUserEarnedReward.
package s4;

public interface p_2 {
  void a(h5.a_2 rewardItem);
}
