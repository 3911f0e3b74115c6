// Stand-in for com.google.android.gms.ads.rewarded.RewardItem (play-services-ads, not served):
// a = getAmount, b = getType.
package h5;

public class a_2 {
  private final int amount;
  private final String type;

  a_2(int amount, String type) {
    this.amount = amount;
    this.type = type;
  }

  public int a() {
    return amount;
  }

  public String b() {
    return type;
  }
}
