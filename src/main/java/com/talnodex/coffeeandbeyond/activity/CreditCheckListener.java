/*
 * Reads the user's account record once after the buy dialog is confirmed. If the stored credit
 * covers the package cost, it asks the activity to perform the purchase; otherwise it shows the
 * not-enough-credit dialog.
 */
package com.talnodex.coffeeandbeyond.activity;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import model.AccountInfo;

class CreditCheckListener implements ValueEventListener {

    final PurchaseConfirmListener listener;

    CreditCheckListener(PurchaseConfirmListener listener) {
        this.listener = listener;
    }

    @Override public void onDataChange(DataSnapshot dataSnapshot) {

        AccountInfo accountInfo = dataSnapshot.getValue(AccountInfo.class);

        // A missing account record counts as zero credit, so any package with a positive cost goes
        // to the not-enough-credit branch.
        int availableCredit = accountInfo != null ? accountInfo.getCredit() : 0;

        if (availableCredit >= listener.cupsSet.creditCost()) {
            listener.activity.performPurchase(listener.cupsSet);
        } else {
            listener.activity.showNotEnoughCreditDialog();
        }
    }

    /**
     * A cancelled read only hides the spinner, with no message.
     */
    @Override public void onCancelled(DatabaseError e) {
        listener.activity.setLoading(false);
    }
};
