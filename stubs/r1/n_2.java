// Stand-in for com.anjlab.android.iab.v3.SkuDetails (anjlab billing, not served): q productId,
// r title, s description, u currency, v priceValue, E priceText.
package r1;

/**
 * Carries fewer fields than the library's SkuDetails, with no subscription data.
 */
public class n_2 {
  public final String q;
  public final String r;
  public final String s;
  public final String u;
  public final Double v;
  public final String E;

  n_2(String productId, String title, String description, String currency, double priceValue,
      String priceText) {
    q = productId;
    r = title;
    s = description;
    u = currency;
    v = priceValue;
    E = priceText;
  }
}
