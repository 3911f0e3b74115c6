// Stand-in for com.anjlab.android.iab.v3.BillingProcessor (anjlab billing, not served; no Play
// billing here). Answers unpaid: a purchase reports "cancelled by the user" (error 1) unless a
// test's own call to setPaidForTest named the product. Owned products live in this processor until
// consumed. Results reach the handler and listeners on the main looper.
// o0 = newBillingProcessor, X = initialize, Z = isInitialized, b0 = isPurchased, p0 = purchase,
// L = consumePurchaseAsync, l0 = loadOwnedPurchasesFromGoogleAsync, k0 = listOwnedProducts,
// P = getPurchaseListingDetailsAsync, d0 = loadOwnedPurchasesFromGoogle, r0 = release.
package r1;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

public class i_2 {
  /** IBillingHandler: M = onProductPurchased, n = onPurchaseHistoryRestored, L = onBillingError, y = onBillingInitialized. */
  public interface o_2 {
    void M(String productId, k_2 details);

    void n();

    void L(int errorCode, Throwable error);

    void y();
  }

  /** IPurchasesResponseListener: a = onPurchasesError, b = onPurchasesSuccess. */
  public interface p_2 {
    void a();

    void b();
  }

  /** ISkuDetailsResponseListener: Q = onSkuDetailsResponse, D = onSkuDetailsError. */
  public interface q_2 {
    void Q(List<n_2> details);

    void D(String error);
  }

  private static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
  private static final Set<String> paidForTest = new HashSet<>();

  private final Handler main = new Handler(Looper.getMainLooper());
  private final o_2 handler;
  private final List<String> owned = new ArrayList<>();
  private volatile boolean initialized;

  private i_2(o_2 handler) {
    this.handler = handler;
  }

  /** Test only: the products a purchase goes through for (replaces any earlier call; none clears). */
  public static void setPaidForTest(String... productIds) {
    paidForTest.clear();
    paidForTest.addAll(Arrays.asList(productIds));
  }

  /**
   * Context and license key are ignored, so no key check or billing service binding happens here.
   */
  public static i_2 o0(Context context, String licenseKey, o_2 handler) {
    return new i_2(handler);
  }

  public void X() {
    main.post(() -> {
      initialized = true;
      handler.y();
    });
  }

  public boolean Z() {
    return initialized;
  }

  /**
   * Loads nothing and only reports whether initialize has run, where the real call asks Google for
   * owned purchases.
   */
  public boolean d0() {
    return initialized;
  }

  public boolean b0(String productId) {
    return owned.contains(productId);
  }

  public List<String> k0() {
    return new ArrayList<>(owned);
  }

  public void p0(Activity activity, String productId) {
    if (paidForTest.contains(productId)) {
      owned.add(productId);
      Random r = new Random();
      k_2 details = new k_2(String.format(Locale.US, "GPA.%04d-%04d-%04d-%05d", r.nextInt(10000),
          r.nextInt(10000), r.nextInt(10000), r.nextInt(100000)), UUID.randomUUID().toString());
      post(() -> handler.M(productId, details));
    } else {
      post(() -> handler.L(BILLING_RESPONSE_RESULT_USER_CANCELED, null));
    }
  }

  /**
   * Consuming only removes the product from the local owned list, with no call to Play.
   */
  public void L(String productId, p_2 listener) {
    boolean consumed = owned.remove(productId);
    post(() -> {
      if (consumed) {
        listener.b();
      } else {
        listener.a();
      }
    });
  }

  public void l0(p_2 listener) {
    // Always reports success without fetching anything from Google.
    post(listener::b);
  }

  public void P(ArrayList<String> productIds, q_2 listener) {
    List<n_2> details = new ArrayList<>();
    for (String id : productIds) {
      if (ProductCatalogue.PRODUCTS.containsKey(id)) {
        details.add(ProductCatalogue.PRODUCTS.get(id));
      }
    }
    post(() -> listener.Q(details));
  }

  public void r0() {
    initialized = false;
  }

  /** Runs on the main looper unless the processor was released in the meantime. */
  private void post(Runnable result) {
    main.post(() -> {
      if (initialized) {
        result.run();
      }
    });
  }
}
