/*
 * Handles the buy dialog's buttons. Confirm shows the spinner, schedules a 12-second fallback hide
 * and re-reads the account so CreditCheckListener makes the final credit check; cancel hides the
 * spinner.
 */
package com.talnodex.coffeeandbeyond.activity;

import android.os.Handler;

import com.talnodex.coffeeandbeyond.fragment.BaseDialogFragment;

import store.CupsPackage;
import app.data.DbPaths;

class PurchaseConfirmListener implements BaseDialogFragment.ButtonListener {

    final ObtainCupsActivity activity;
    final CupsPackage cupsSet;

    PurchaseConfirmListener(ObtainCupsActivity activity, CupsPackage cupsSet) {
        this.activity = activity;
        this.cupsSet = cupsSet;
    }

    @Override
    public void onButton1Click() {

        activity.setLoading(true);

        // The fallback hides the spinner after 12 seconds even if the purchase request is still
        // pending.
        new Handler().postDelayed(new HideProgressRunnable(this),12000);

        activity.databaseRef.child(DbPaths.USERS).child(activity.user.getUid())
                .addListenerForSingleValueEvent(new CreditCheckListener(this));

    }

    @Override
    public void onButton2Click() {
        activity.setLoading(false);
    }
}
