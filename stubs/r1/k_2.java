// Stand-in for com.anjlab.android.iab.v3.TransactionDetails (anjlab billing, not served): t is the
// purchase data, with t.q = orderId and t.w = purchaseToken.
package r1;

public class k_2 {
  /**
   * Holds only the order id and token, unlike the library.
   */
  public final PurchaseData t;

  k_2(String orderId, String purchaseToken) {
    t = new PurchaseData(orderId, purchaseToken);
  }

  public static class PurchaseData {
    public final String q;
    public final String w;

    PurchaseData(String orderId, String purchaseToken) {
      q = orderId;
      w = purchaseToken;
    }
  }
}
