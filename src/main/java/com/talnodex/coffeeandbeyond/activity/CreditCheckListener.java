package com.talnodex.coffeeandbeyond.activity;

import com.google.firebase.database.DataSnapshot;

import m8.b_2;
import m8.h_2;

import model.AccountInfo;

class CreditCheckListener implements h_2 {

    final PurchaseConfirmListener listener;

    CreditCheckListener(PurchaseConfirmListener listener) {
        this.listener = listener;
    }

    @Override public void i(DataSnapshot dataSnapshot) {

        AccountInfo accountInfo = dataSnapshot.getValue(AccountInfo.class);

        int availableCredit = accountInfo != null ? accountInfo.getCredit() : 0;

        if (availableCredit >= listener.cupsSet.creditCost()) {
            listener.activity.performPurchase(listener.cupsSet);
        } else {
            listener.activity.showNotEnoughCreditDialog();
        }
    }

    @Override public void c(b_2 e) {
        listener.activity.setLoading(false);
    }
};
