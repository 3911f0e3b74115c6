// Stand-in for com.google.android.gms.ads.rewarded.RewardItem (play-services-ads, not served).
package com.google.android.gms.ads.rewarded;

/**
 * A class that only code in its own package can build here, whereas the SDK's RewardItem is an
 * interface.
 */
public class RewardItem {
  private final int amount;
  private final String type;

  RewardItem(int amount, String type) {
    this.amount = amount;
    this.type = type;
  }

  public int getAmount() {
    return amount;
  }

  public String getType() {
    return type;
  }
}
