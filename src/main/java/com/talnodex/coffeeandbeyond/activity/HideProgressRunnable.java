/*
 * Hides the activity's progress spinner when run; PurchaseConfirmListener posts it as a delayed
 * fallback.
 */
package com.talnodex.coffeeandbeyond.activity;

class HideProgressRunnable implements Runnable {

    final PurchaseConfirmListener listener;

    HideProgressRunnable(PurchaseConfirmListener listener) {
        this.listener = listener;
    }

    @Override public void run() {
        listener.activity.setLoading(false);
    }
}
