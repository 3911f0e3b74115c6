// Stand-in for com.google.android.gms.ads.rewarded.RewardedAd (play-services-ads, not served; no
// ads service here): a = load (always succeeds, on the main looper), b =
// setFullScreenContentCallback, c = show (on the main looper: shown, impression, the reward of
// 3 credits, then dismissed).
package h5;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import s4.f_2;
import s4.k_2;
import s4.p_2;

public class b_2 {
  private k_2 callback;

  private b_2() {
  }

  public static void a(Context context, String adUnitId, f_2 request, c_2 loadCallback) {
    new Handler(Looper.getMainLooper()).post(() -> loadCallback.b(new b_2()));
  }

  public void b(k_2 callback) {
    this.callback = callback;
  }

  public void c(Activity activity, p_2 rewardListener) {
    new Handler(Looper.getMainLooper()).post(() -> {
      if (callback != null) {
        callback.onAdShowedFullScreenContent();
        callback.onAdImpression();
      }
      rewardListener.a(new a_2(3, "credits"));
      if (callback != null) {
        callback.onAdDismissedFullScreenContent();
      }
    });
  }
}
