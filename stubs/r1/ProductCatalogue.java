// Stand-in for the Play Store's product listing behind the anjlab billing library (not served):
// the in-app products the app sells, with their prices.
package r1;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Fixed USD titles and prices that never change, where the Play Store would answer with its own
 * listing and currency.
 */
final class ProductCatalogue {
  static final Map<String, n_2> PRODUCTS = new LinkedHashMap<>();

  private static void add(String id, String title, double price) {
    PRODUCTS.put(id, new n_2(id, title, title + " for your account", "USD", price,
        String.format(java.util.Locale.US, "$%.2f", price)));
  }

  static {
    add("instant_1_cup", "1 Cup", 0.99);
    add("basic_pack_50_credits", "50 Credits", 1.99);
    add("starter_pack_100_credits", "100 Credits", 2.99);
    add("medium_pack_200_credits", "200 Credits", 4.99);
    add("large_pack_1000_credits", "1000 Credits", 19.99);
    add("giant_pack_2500_credits", "2500 Credits", 39.99);
  }

  private ProductCatalogue() {
  }
}
