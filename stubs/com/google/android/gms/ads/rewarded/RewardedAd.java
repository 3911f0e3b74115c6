// Stand-in for com.google.android.gms.ads.rewarded.RewardedAd (play-services-ads, not served; no
// ads service here): load always succeeds, on the main looper; show tells, on the main looper, that
// the ad is shown, its impression, the reward of 3 credits, then that it is dismissed.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd {
  private FullScreenContentCallback callback;

  private RewardedAd() {
  }

  public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback loadCallback) {
    new Handler(Looper.getMainLooper()).post(() -> loadCallback.onAdLoaded(new RewardedAd()));
  }

  public void setFullScreenContentCallback(FullScreenContentCallback callback) {
    this.callback = callback;
  }

  public void show(Activity activity, OnUserEarnedRewardListener rewardListener) {
    new Handler(Looper.getMainLooper()).post(() -> {
      if (callback != null) {
        callback.onAdShowedFullScreenContent();
        callback.onAdImpression();
      }
      // The reward is always 3 "credits" and comes at once; AdMob takes amount and type from the
      // ad unit's settings and rewards only after viewing.
      rewardListener.onUserEarnedReward(new RewardItem(3, "credits"));
      if (callback != null) {
        callback.onAdDismissedFullScreenContent();
      }
    });
  }
}
