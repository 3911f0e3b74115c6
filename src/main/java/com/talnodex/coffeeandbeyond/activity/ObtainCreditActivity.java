/*
 * Sells credit packs and a single instant cup through i_2, then records each completed purchase
 * for the signed-in user. onCreate starts a live listener on the user's record that keeps the cups
 * and credit bar current. It also reads the AnUsage node once to build billingProcessor, and until
 * that read finds data the field stays null and every tap only shows a wait toast. Taps call b0
 * and p0 for one of six fixed product ids, the y override asks P for details of those ids, and Q
 * fills productDetails and the price labels. M finishes a purchase: the instant cup is added
 * straight to the database, other packs go through purchaseApi's service, and on success L is
 * called with the product id.
 */
package com.talnodex.coffeeandbeyond.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.talnodex.coffeeandbeyond.R;
import com.talnodex.coffeeandbeyond.custom.PurchaseItemView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import model.AccountInfo;
import model.AesHelper;
import model.ProductDetail;

import r1.i_2;
import r1.k_2;
import r1.n_2;

import app.data.DbPaths;

import app.support.AppUtils;
import app.support.SoundPlayer;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The overrides D, L, M, n, Q and y further down satisfy these two interfaces; y and Q drive price
 * loading, and M drives purchase completion.
 */
public class ObtainCreditActivity extends BaseActivity implements i_2.o_2, i_2.q_2 {
    @BindView(R.id.credit_basic_set)
    PurchaseItemView creditBasicSet;
    @BindView(R.id.credit_1_cup)
    PurchaseItemView creditOneCup;
    @BindView(R.id.credit_starter_set)
    PurchaseItemView creditStarterSet;
    @BindView(R.id.credit_medium_set)
    PurchaseItemView creditMediumSet;
    @BindView(R.id.credit_large_set)
    PurchaseItemView creditLargeSet;
    @BindView(R.id.credit_giant_set)
    PurchaseItemView creditGiantSet;
    @BindView(R.id.bar_cups_count)
    TextView barCupsCount;
    @BindView(R.id.bar_credit_count)
    TextView barCreditCount;
    @BindView(R.id.progress_circle)
    ProgressBar progressCircle;
    /**
     * Stays null until initBillingFromUsage finds usage data, so onViewClicked and onDestroy both
     * check it before use.
     */
    i_2 billingProcessor;
    FirebaseAuth firebaseAuth;
    private boolean purchasesRestored;
    private FirebaseUser firebaseUser;
    DatabaseReference databaseRoot;
    private DbPaths purchaseApi;
    SoundPlayer creditSoundPlayer;
    /**
     * Keyed by product id; filled by both Q implementations and read by updatePriceLabels and by M
     * for price value, currency and credit.
     */
    private HashMap<String, ProductDetail> productDetails;
    /**
     * True while the spinner shows; only setLoading writes it, and onBackPressed reads it to block
     * leaving mid-purchase.
     */
    private boolean purchasing = false;

    // adds one cup to the user's record, then hands the purchase back to the billing processor
    private void handleInstantCupPurchase(final Bundle bundle) {
        // A single-value read, so this callback runs once per purchase instead of on every later
        // change to the record.
        databaseRoot.child(DbPaths.USERS).
                child(firebaseUser.getUid()).
                addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onCancelled(DatabaseError error) {
                        setLoading(false);
                        Snackbar.make(creditStarterSet, R.string.credit_purchase_error_support, 0).show();
                        analytics.logEvent("credit_failed_purchase", bundle);
                    }

                    @Override
                    public void onDataChange(DataSnapshot snapshot) {
                        AccountInfo accountInfo = snapshot.getValue(AccountInfo.class);
                        // A missing or unmapped record counts as a failure: no cup is written and
                        // L is never called for the product id.
                        if (accountInfo != null) {
                            // Overwrites cups with the snapshot count plus one, so a record
                            // holding 3 gets 4; the persistent listener from observeCreditBar then
                            // updates the bar.
                            databaseRoot.child(DbPaths.USERS).
                                    child(firebaseAuth.getCurrentUser().getUid()).
                                    child("cups").
                                    setValue(accountInfo.getCups() + 1);
                            creditSoundPlayer.play();
                            setLoading(false);
                            // L is called only after the cup write is issued; the success snackbar
                            // and event come from the b callback, while a is left empty.
                            billingProcessor
                                    .L(bundle.getString("productId"), new i_2.p_2() {
                                        @Override
                                        public void a() {

                                        }

                                        @Override
                                        public void b() {
                                            Snackbar.make(creditStarterSet, R.string.credit_purchase_success, 0).show();
                                            analytics.logEvent("credit_successful_purchase", bundle);
                                        }
                                    });
                        } else {
                            setLoading(false);
                            Snackbar.make(creditStarterSet, R.string.credit_purchase_error_support, 0).show();
                            analytics.logEvent("credit_failed_purchase", bundle);
                        }

                    }
                });
    }

    private void queryUnconsumedPurchases() {
        // All the work below runs inside l0's b callback; a is empty, so nothing happens unless b
        // is invoked.
        billingProcessor.l0(new i_2.p_2() {
            @Override
            public void a() {
            }

            @Override
            public void b() {
                // An empty k0 list ends the work before P is ever called.
                if (billingProcessor.k0().isEmpty()) {
                    return;
                }
                // Copies k0 into a fixed list the inner callback can capture, so the loop at the
                // end uses the ids seen at this moment.
                final ArrayList<String> unConsumedPurchase = new ArrayList<>();
                unConsumedPurchase.addAll(billingProcessor.k0());
                billingProcessor.P(unConsumedPurchase, new i_2.q_2() {
                    @Override
                    public void D(String s) {

                    }

                    @Override
                    public void Q(List<n_2> list) {
                        // With no entries, neither productDetails nor L is touched for these ids.
                        if (list == null || list.isEmpty()) {
                            //no purchase details found
                            return;
                        }
                        // Same mapping as the activity's Q override, with q as the product id and
                        // credits from AppUtils.getCreditsForPack, but the price labels are not
                        // refreshed here.
                        for (n_2 skuDetails : list) {
                            ProductDetail detail = new ProductDetail();
                            detail.setProductId(skuDetails.q);
                            detail.setTitle(skuDetails.r);
                            detail.setDescription(skuDetails.s);
                            detail.setPriceValue(skuDetails.v);
                            detail.setPriceText(skuDetails.E);
                            detail.setCurrency(skuDetails.u);
                            detail.setCredit(AppUtils.getCreditsForPack(skuDetails.q));

                            productDetails.put(skuDetails.q, detail);
                        }
                        // Calls L once per copied id with both callbacks empty, so no snackbar,
                        // sound or database update follows.
                        for (String productId : unConsumedPurchase)
                            billingProcessor.L(productId, new i_2.p_2() {
                                @Override
                                public void a() {
                                }

                                @Override
                                public void b() {

                                }
                            });

                    }
                });
            }
        });

    }

    private void initBillingFromUsage() {
        // Reads AnUsage once; onCancelled is empty, so a failed read leaves billingProcessor null
        // and taps keep showing the wait toast.
        databaseRoot.getDatabase().getReference("AnUsage").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onCancelled(DatabaseError error) {

            }

            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // Either child being present is enough to go on; both values are passed to
                // AesHelper before getUserD is read.
                if (snapshot.hasChild("usageE") || snapshot.hasChild("usageP")) {
                    AesHelper.setUserId((String) snapshot.child("usageP").getValue());
                    AesHelper.getUser((String) snapshot.child("usageE").getValue());
                    // getUserD's value is passed to o0 when non-null, otherwise the literal
                    // wrong_data; this activity fills both the first and third arguments.
                    billingProcessor = i_2.
                            o0(ObtainCreditActivity.this,
                                    AesHelper.getUserD() == null ? "wrong_data" : AesHelper.getUserD(), ObtainCreditActivity.this);
                    // X is called on a newly started thread rather than inside this database
                    // callback.
                    new Thread() {
                        public void run() {
                            billingProcessor.X();
                        }

                    }.start();
                }
            }
        });
    }

    /**
     * Every path that ends a purchase calls this with false, which also re-enables back
     * navigation; INVISIBLE keeps the spinner's layout space, so the page does not shift.
     */
    final void setLoading(boolean isLoad) {
        purchasing = isLoad;
        if (isLoad) {
            progressCircle.setVisibility(View.VISIBLE);
        } else {
            progressCircle.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * A persistent listener: it fires now and again on every change to the user's record,
     * including the cup writes from handleInstantCupPurchase.
     */
    private void observeCreditBar() {
        databaseRoot.child(DbPaths.USERS).
                child(firebaseUser.getUid()).
                addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onCancelled(DatabaseError error) {

                    }

                    @Override
                    public void onDataChange(DataSnapshot snapshot) {
                        AccountInfo info = snapshot.getValue(AccountInfo.class);
                        if (info != null) {
                            // Locale.US keeps the digits ASCII whatever the device locale; a null
                            // record leaves the previous numbers on screen.
                            barCupsCount.setText(String.format(Locale.US, "%d", info.getCups()));
                            barCreditCount.setText(String.format(Locale.US, "%d", info.getCredit()));
                        }

                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit);
        analytics.logEvent("credit_screen_entered",null);
        // Binding must come before observeCreditBar and any callback, since they write into the
        // bound views.
        ButterKnife.bind(this);
        firebaseAuth = FirebaseAuth.getInstance();
        firebaseUser = firebaseAuth.getCurrentUser();
        databaseRoot = FirebaseDatabase.getInstance().getReference();
        purchaseApi = new DbPaths();
        productDetails = new HashMap<>();
        // The bar listener starts without waiting for billingProcessor, so counts can appear
        // before prices load.
        observeCreditBar();
        initBillingFromUsage();
    }

    private void updatePriceLabels() {
        // Requires all six ids in productDetails, because get returns null for a missing one and
        // getPriceText would then throw; it is called only from Q after a whole batch is stored.
        creditOneCup.setPrice(productDetails.get("instant_1_cup").getPriceText());
        creditBasicSet.setPrice(productDetails.get("basic_pack_50_credits").getPriceText());
        creditStarterSet.setPrice(productDetails.get("starter_pack_100_credits").getPriceText());
        creditMediumSet.setPrice(productDetails.get("medium_pack_200_credits").getPriceText());
        creditLargeSet.setPrice(productDetails.get("large_pack_1000_credits").getPriceText());
        creditGiantSet.setPrice(productDetails.get("giant_pack_2500_credits").getPriceText());
    }

    @OnClick(value = {R.id.credit_basic_set, R.id.credit_1_cup, R.id.credit_starter_set, R.id.credit_medium_set, R.id.credit_large_set, R.id.credit_giant_set})
    public void onViewClicked(View view) {
        // A null field means the AnUsage read has not produced one; the tap is dropped rather than
        // queued.
        if (billingProcessor == null) {
            Toast.makeText(this, "Please Wait for initialization....", Toast.LENGTH_LONG).show();
            return;
        }
        // A false result from Z stops the tap before the spinner shows, with its own toast and
        // event.
        if (!billingProcessor.Z()) {
            Toast.makeText(this, R.string.credit_billing_not_supported, Toast.LENGTH_LONG).show();
            analytics.logEvent("credit_billing_not_supported",null);
            return;
        }
        // Loading starts before the product switch so every case shares the spinner and the
        // back-button lock.
        setLoading(true);
        // Fallback timeout: 12000 ms after the tap, loading is cleared even if no callback
        // arrives, for example when onFailure only logs; each tap starts its own timer.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setLoading(false);
            }
        }, 12000);
        switch (view.getId()) {
            // Every case follows one pattern: when b0 returns false for the id, p0 is called with
            // this activity and that id; when true, queryUnconsumedPurchases runs and a waiting
            // snackbar shows. Only this case logs the product id itself as the event name.
            case R.id.credit_1_cup:
                analytics.logEvent("instant_1_cup",null);
                if (!billingProcessor.b0("instant_1_cup"))
                    billingProcessor.p0(this, "instant_1_cup");
                else {
                    queryUnconsumedPurchases();
                    Snackbar.make(creditStarterSet, R.string.credit_waiting_for_order_confirm, 0).show();
                }
                break;
            case R.id.credit_basic_set:
                analytics.logEvent("credit_basic_set_click",null);
                if (!billingProcessor.b0("basic_pack_50_credits"))
                    billingProcessor.p0(this, "basic_pack_50_credits");
                else {
                    queryUnconsumedPurchases();
                    Snackbar.make(creditStarterSet, R.string.credit_waiting_for_order_confirm, 0).show();
                }
                break;
            case R.id.credit_giant_set:
                analytics.logEvent("credit_giant_set_click",null);
                if (!billingProcessor.b0("giant_pack_2500_credits"))
                    billingProcessor.p0(this, "giant_pack_2500_credits");
                else {
                    queryUnconsumedPurchases();
                    Snackbar.make(creditStarterSet, R.string.credit_waiting_for_order_confirm, 0).show();
                }
                break;
            case R.id.credit_large_set:
                analytics.logEvent("credit_large_set_click",null);
                if (!billingProcessor.b0("large_pack_1000_credits"))
                    billingProcessor.p0(this, "large_pack_1000_credits");
                else {
                    queryUnconsumedPurchases();
                    Snackbar.make(creditStarterSet, R.string.credit_waiting_for_order_confirm, 0).show();
                }
                break;
            case R.id.credit_medium_set:
                analytics.logEvent("credit_medium_set_click",null);
                if (!billingProcessor.b0("medium_pack_200_credits"))
                    billingProcessor.p0(this, "medium_pack_200_credits");
                else {
                    queryUnconsumedPurchases();
                    Snackbar.make(creditStarterSet, R.string.credit_waiting_for_order_confirm, 0).show();
                }
                break;
            case R.id.credit_starter_set:
                analytics.logEvent("credit_starter_set_click",null);
                if (!billingProcessor.b0("starter_pack_100_credits"))
                    billingProcessor.p0(this, "starter_pack_100_credits");
                else {
                    queryUnconsumedPurchases();
                    Snackbar.make(creditStarterSet, R.string.credit_waiting_for_order_confirm, 0).show();
                }
                break;
        }
    }


    @Override
    public void D(String productId) {

    }

    @Override
    public void L(int errorCode, Throwable throwable) {
        setLoading(false);
        Bundle errorBundle = new Bundle();
        errorBundle.putInt("ErrorCode", errorCode);
        // error code 1: the user cancelled the purchase
        if (errorCode == 1) {
            analytics.logEvent("credit_billing_cancel_by_user",errorBundle);
            Snackbar.make(creditStarterSet, R.string.credit_purchase_canceled, 0).show();
        } else {
            queryUnconsumedPurchases();
            analytics.logEvent("credit_billing_error",errorBundle);
            Snackbar.make(creditStarterSet, R.string.credit_error_during_purchase, 0).show();
        }
    }

    @Override
    public void M(final String productId, k_2 details) {
        // Looked up before the branch; the instant cup path never reads it, while the pack path
        // takes price value, currency and credit from it.
        final ProductDetail detail = productDetails.get(productId);
        String orderId = "";
        String purchaseToken = "";
        final Bundle bundle = new Bundle();
        bundle.putString("productId", productId);
        // Order id and token come from the q and w fields of details.t; with null details both
        // stay empty strings and successful_in_app_billing is logged here with only the product
        // id, then again below.
        if (details != null) {
            orderId = details.t.q;
            purchaseToken = details.t.w;
        } else {
            analytics.logEvent("successful_in_app_billing",bundle);
        }
        bundle.putString("orderId", orderId);
        bundle.putString("purchaseToken", purchaseToken);
        analytics.logEvent("successful_in_app_billing", bundle);

        // The instant cup bypasses purchaseApi and is added directly to the user's record.
        if (productId.equals("instant_1_cup")) {
            handleInstantCupPurchase(bundle);
            return;
        }
        // The regex matches literal dots, so an order id a.b.c is sent as abc; the platform
        // argument is always ANDROID.
        purchaseApi.getService().addPurchase(
                firebaseUser.getUid(),
                productId,
                orderId.replaceAll("\\.", ""),
                purchaseToken,
                detail.getPriceValue(),
                detail.getCurrency(),
                detail.getCredit(),
                "ANDROID")
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        // Only a body exactly equal to success counts; any other text shows the
                        // support snackbar and logs a failed purchase without calling L.
                        if (response.body().equals("success")) {
                            creditSoundPlayer.play();
                            setLoading(false);
                            // Same order as the instant cup path: sound and loading first, then L
                            // with the product id, and the success snackbar only from b.
                            billingProcessor
                                    .L(productId, new i_2.p_2() {
                                        @Override
                                        public void a() {

                                        }

                                        @Override
                                        public void b() {
                                            Snackbar.make(creditStarterSet, R.string.credit_purchase_success, 0).show();
                                            analytics.logEvent("credit_successful_purchase", bundle);
                                        }
                                    });

                        } else {
                            setLoading(false);
                            Snackbar.make(creditStarterSet, R.string.credit_purchase_error_support, 0).show();
                            analytics.logEvent("credit_failed_purchase", bundle);
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable throwable) {
                        // Only logs; the spinner stays until the 12-second timer from
                        // onViewClicked clears it.
                        analytics.logEvent("credit_failed_purchase",bundle);
                    }

                });
    }

    @Override
    public void n() {

    }

    @Override
    public void Q(List<n_2> list) {
        if (list != null) {
            for (n_2 skuDetails : list) {
                ProductDetail detail = new ProductDetail();
                detail.setProductId(skuDetails.q);
                detail.setTitle(skuDetails.r);
                detail.setDescription(skuDetails.s);
                detail.setPriceValue(skuDetails.v);
                detail.setPriceText(skuDetails.E);
                detail.setCurrency(skuDetails.u);
                detail.setCredit(AppUtils.getCreditsForPack(skuDetails.q));

                productDetails.put(skuDetails.q, detail);
            }
            // Runs only for a non-null list, after the whole batch is stored.
            updatePriceLabels();
        }
    }

    @Override
    public void y() {
        // Stores d0's result, then asks P about the six fixed ids with this activity as the
        // i_2.q_2 argument, so the Q and D overrides here are the ones handed to P.
        purchasesRestored = billingProcessor.d0();
        ArrayList<String> skuIds = new ArrayList<>();
        // These six ids must match those in updatePriceLabels and onViewClicked; adding a pack
        // means changing all three places.
        skuIds.add("instant_1_cup");
        skuIds.add("basic_pack_50_credits");
        skuIds.add("starter_pack_100_credits");
        skuIds.add("medium_pack_200_credits");
        skuIds.add("large_pack_1000_credits");
        skuIds.add("giant_pack_2500_credits");
        billingProcessor.P(skuIds, this);
    }

    @Override
    public void onDestroy() {
        // Null when AnUsage never yielded data, so r0 is skipped.
        if (billingProcessor != null) {
            billingProcessor.r0();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // While loading, the back press is swallowed entirely; leaving is possible only once
        // setLoading(false) runs.
        if (!purchasing) {
            super.onBackPressed();
        }
    }

    public void emailForSupport(View view) {
        // The view argument is unused; subject and body come from string resources.
        AppUtils.sendEmail(this, getString(R.string.credit_support_subject), getString(R.string.credit_support_text));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A new player is built on each start because onStop releases the previous one; purchase
        // callbacks play whichever instance is current.
        creditSoundPlayer = new SoundPlayer(this, getResources().openRawResourceFd(R.raw.credit_received));
    }

    @Override
    protected void onStop() {
        super.onStop();
        creditSoundPlayer.release();
    }
}
