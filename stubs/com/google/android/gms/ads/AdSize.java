// Stand-in for com.google.android.gms.ads.AdSize (play-services-ads, not served): a size in dp.
package com.google.android.gms.ads;

public class AdSize {
  public static final AdSize BANNER = new AdSize(320, 50);

  final int widthDp;
  final int heightDp;

  public AdSize(int widthDp, int heightDp) {
    this.widthDp = widthDp;
    this.heightDp = heightDp;
  }
}
