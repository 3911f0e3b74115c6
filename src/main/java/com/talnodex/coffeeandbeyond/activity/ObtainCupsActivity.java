/*
 * Screen for buying cup packages with credit. A click on one of three package views checks the
 * stored credit with a one-time database read, then shows either a confirm dialog or a
 * not-enough-credit dialog. Confirming goes through PurchaseConfirmListener and
 * CreditCheckListener, which check again and call performPurchase; that sends the purchase to a
 * Retrofit service and reports the result with a snackbar, analytics and a sound. A persistent
 * listener on the same user record keeps the cups and credit bar current until onDestroy removes
 * it. The code assumes a signed-in Firebase user, since every path calls getUid on it.
 */
package com.talnodex.coffeeandbeyond.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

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
import com.talnodex.coffeeandbeyond.fragment.BaseDialogFragment;

import app.support.SoundPlayer;
import store.CupsPackage;
import app.data.DbPaths;
import okhttp3.ResponseBody;
import model.AccountInfo;

import java.io.IOException;
import java.util.Locale;

import retrofit2.Response;

public class ObtainCupsActivity extends BaseActivity {

    private FirebaseAuth auth;
    /**
     * Package-private so PurchaseConfirmListener can build the same user path.
     */
    FirebaseUser user;

    /**
     * Root database reference, also read by PurchaseConfirmListener.
     */
    DatabaseReference databaseRef;

    @BindView(R.id.cups_starter_set) PurchaseItemView cupsStarterSet;
    @BindView(R.id.cups_frequent_set) PurchaseItemView cupsFrequentSet;
    @BindView(R.id.cups_major_set) PurchaseItemView cupsBigSet;

    @BindView(R.id.bar_cups_count) TextView barCupsCount;
    @BindView(R.id.bar_credit_count) TextView barCreditCount;

    @BindView(R.id.progress_circle) ProgressBar progressCircle;

    /**
     * Exists only between onStart and onStop, where it is created and released.
     */
    private SoundPlayer soundPlayer;

    /**
     * Mirrors the spinner state last set through setLoading.
     */
    private boolean loading = false;

    /**
     * Kept as a field so onDestroy can detach exactly the instance that was attached.
     */
    private ValueEventListener balanceListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_cups);

        analytics.logEvent("cups_screen_entered",null);

        // Binding must come before initFirebase, because the balance listener writes into
        // barCupsCount and barCreditCount.
        ButterKnife.bind(this);

        initFirebase();

    }

     @Override
     protected void onStart() {
         super.onStart();
         // Created again on every start because onStop releases the previous player.
         soundPlayer = new SoundPlayer(this,getResources().openRawResourceFd(R.raw.cups_received_sound));
     }

     @Override
     protected void onStop() {
         super.onStop();
         soundPlayer.release();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching the persistent listener stops further balance callbacks into this destroyed
        // activity's views.
        databaseRef.child(DbPaths.USERS).child(user.getUid()).removeEventListener(balanceListener);
    }

    /**
     * Checks the user's credit and shows the buy dialog for the selected cups set,
     * or the not-enough-credit dialog.
     * @param cupsSet Cups set user selected
     */
    private void verifyCreditAndBuy(CupsPackage cupsSet) {

        // A single-value read fires once with the current record and leaves no listener attached.
        databaseRef.child(DbPaths.USERS).child(user.getUid())
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override public void onDataChange(DataSnapshot dataSnapshot) {

                        AccountInfo accountInfo = dataSnapshot.getValue(AccountInfo.class);

                        int availableCredit = accountInfo != null ? accountInfo.getCredit() : 0;

                        if (availableCredit >= cupsSet.creditCost()) {
                            showBuyCupsDialog(cupsSet);
                        } else {
                            showNotEnoughCreditDialog();
                        }
                    }

                    @Override public void onCancelled(DatabaseError e) {
                        // The check failed before any request was sent, so the message says
                        // nothing was charged.
                        Snackbar.make(cupsStarterSet,R.string.obtain_cups_transaction_failed_no_charge,Snackbar.LENGTH_LONG).show();
                    }
                });
    }

    private void showBuyCupsDialog(CupsPackage cupsSet) {
        FragmentManager fm = getSupportFragmentManager();

        // For Turkish the description's arguments swap order, so the format string gets the cost
        // first. For example, a package of 10 cups costing 50 credit passes (10, 50) by default
        // and (50, 10) in Turkish.
        BaseDialogFragment.newInstance(
                String.format(Locale.getDefault(), getString(R.string.obtain_cups_buy_dialog_buy_cups_title), cupsSet.cupsAmount()),
                String.format(Locale.getDefault(), getString(R.string.obtain_cups_buy_dialog_buy_cups_description),
                        (Locale.getDefault().getISO3Language().equals("tur")) ? cupsSet.creditCost() : cupsSet.cupsAmount(),
                        (Locale.getDefault().getISO3Language().equals("tur")) ? cupsSet.cupsAmount() : cupsSet.creditCost()),
                new PurchaseConfirmListener(ObtainCupsActivity.this,cupsSet),
                getString(R.string.obtain_cups_buy_dialog_get_cups),
                getString(R.string.obtain_cups_buy_dialog_cancel)
        ).show(fm,"obtain_cups_dialog");
    }

    final void performPurchase(CupsPackage cupsSet) {

        // One bundle holding cost and amount is shared by the success and failure analytics
        // events.
        final Bundle bundle = new Bundle();
        bundle.putLong("credit",cupsSet.creditCost());
        bundle.putLong("cups",cupsSet.cupsAmount());

        // The server performs the charge. The two callbacks below hide the spinner on every
        // outcome, so the 12-second fallback is only a safety net.
        new DbPaths().getService()
                .purchaseCups(user.getUid(),cupsSet.creditCost(),cupsSet.cupsAmount()).enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override public void onResponse(retrofit2.Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // A failed HTTP status has no body and reads as a failed purchase.
                    String resp = response.body() != null ? response.body().string() : "";

                    // Only this exact reply text counts as success; any other body, including the
                    // empty string from a missing body, is treated as a failed purchase.
                    if (resp.equals("cups updated successfully")) {
                        setLoading(false);
                        analytics.logEvent("cups_successful_transaction",bundle);
                        Snackbar.make(cupsStarterSet,R.string.obtain_cups_cups_updated_success,Snackbar.LENGTH_LONG).show();

                        // Plays the cups-received sound loaded in onStart.
                        soundPlayer.play();

                    } else {
                        setLoading(false);
                        Snackbar.make(cupsStarterSet,R.string.obtain_cups_transaction_failed_no_charge,Snackbar.LENGTH_LONG).show();
                        analytics.logEvent("cups_failed_transaction",bundle);
                    }
                } catch (IOException e) {
                    // A body that cannot be read hides the spinner but shows no message and logs
                    // no analytics event.
                    setLoading(false);
                    e.printStackTrace();
                }
            }

            // Network or conversion failure: same message and event as a rejected purchase.
            @Override public void onFailure(retrofit2.Call<ResponseBody> call, Throwable t) {
                setLoading(false);
                Snackbar.make(cupsStarterSet,R.string.obtain_cups_transaction_failed_no_charge,Snackbar.LENGTH_LONG).show();
                analytics.logEvent("cups_failed_transaction",bundle);
            }
        });
    }

    /**
     * Package-private so CreditCheckListener can call it after its own check.
     */
    final void showNotEnoughCreditDialog() {
        FragmentManager fm = getSupportFragmentManager();
        BaseDialogFragment.newInstance(
                getString(R.string.obtain_cups_not_enough_credit),
                getString(R.string.obtain_cups_need_more_credit_desc),
                new BaseDialogFragment.ButtonListener() {
                    @Override public void onButton1Click() {
                        // The first button leads to the credit purchase screen; the second does
                        // nothing beyond the dialog's own dismissal.
                        startActivity(new Intent(ObtainCupsActivity.this, ObtainCreditActivity.class));
                    }

                    @Override public void onButton2Click() {

                    }
                },
                getString(R.string.obtain_cups_button_get_credit),
                getString(R.string.obtain_cups_button_cancel)
        ).show(fm,"not_enough_credit_dialog");
    }

    /**
     * getCurrentUser is read once here, and all later database paths use this user.
     */
    private void initFirebase() {
        auth = FirebaseAuth.getInstance();

        user = auth.getCurrentUser();
        databaseRef = FirebaseDatabase.getInstance().getReference();

        loadCupsBalance();
    }

    /**
     * Unlike the one-time credit checks, this listener fires on every change to the user record,
     * so the bar follows purchases as they land.
     */
    private void loadCupsBalance() {
        databaseRef
                .child(DbPaths.USERS)
                .child(user.getUid())
                .addValueEventListener(balanceListener = new ValueEventListener() {
                    @Override public void onDataChange(DataSnapshot dataSnapshot) {

                        AccountInfo accountInfo = dataSnapshot.getValue(AccountInfo.class);

                        // A missing record leaves the bar text unchanged.
                        if (accountInfo != null) {
                            // Locale.US keeps the counts in plain ASCII digits whatever the device
                            // locale.
                            barCupsCount.setText(String.format(Locale.US, "%d", accountInfo.getCups()));
                            barCreditCount.setText(String.format(Locale.US, "%d", accountInfo.getCredit()));
                        }

                    }

                    @Override public void onCancelled(DatabaseError databaseError) {
                        // do nothing
                    }
                });
    }

    /**
     * Called by this activity, PurchaseConfirmListener, CreditCheckListener and
     * HideProgressRunnable; INVISIBLE keeps the spinner's layout space.
     */
    final void setLoading(boolean loading) {
        this.loading = loading;

        if (this.loading) {
            progressCircle.setVisibility(View.VISIBLE);
        } else {
            progressCircle.setVisibility(View.INVISIBLE);
        }
    }

    @OnClick({R.id.cups_starter_set, R.id.cups_frequent_set, R.id.cups_major_set})
    public void onViewClicked(View view) {
        // Each view id maps to one package and its own analytics event; other ids are ignored.
        switch (view.getId()) {
            case R.id.cups_starter_set:
                analytics.logEvent("cups_starter_set_click",null);
                verifyCreditAndBuy(CupsPackage.STARTER);
                break;
            case R.id.cups_frequent_set:
                analytics.logEvent("cups_frequent_set_click",null);
                verifyCreditAndBuy(CupsPackage.FREQUENT);
                break;
            case R.id.cups_major_set:
                analytics.logEvent("cups_major_set_click",null);
                verifyCreditAndBuy(CupsPackage.BIG);
                break;
        }
    }
}
