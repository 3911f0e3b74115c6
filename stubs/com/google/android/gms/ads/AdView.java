// Stand-in for com.google.android.gms.ads.AdView (play-services-ads, not served; no ads service
// here): a plain box of the ad size that "loads" (turns grey and tells its listener on the main
// looper) and tells its listener when it is clicked.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdView extends View {
  private AdSize adSize;
  private String adUnitId;
  private AdListener listener;

  public AdView(Context context) {
    super(context);
    setOnClickListener(v -> {
      if (listener != null) {
        listener.onAdClicked();
      }
    });
  }

  public void setAdSize(AdSize adSize) {
    this.adSize = adSize;
    requestLayout();
  }

  public void setAdUnitId(String adUnitId) {
    this.adUnitId = adUnitId;
  }

  public void setAdListener(AdListener listener) {
    this.listener = listener;
  }

  public void loadAd(AdRequest request) {
    // The load always reports onAdLoaded on the main looper and never onAdFailedToLoad, unlike the
    // AdMob AdView, which fetches an ad over the network and can fail.
    new Handler(Looper.getMainLooper()).post(() -> {
      setBackgroundColor(Color.LTGRAY);
      setContentDescription("Ad " + adUnitId);
      if (listener != null) {
        listener.onAdLoaded();
      }
    });
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    float density = getResources().getDisplayMetrics().density;
    int width = adSize == null ? 0 : Math.round(adSize.widthDp * density);
    int height = adSize == null ? 0 : Math.round(adSize.heightDp * density);
    setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
  }
}
