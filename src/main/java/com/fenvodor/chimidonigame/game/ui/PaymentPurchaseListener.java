/*
 * Handles the billing purchase result for PaymentActivity. It checks, in order, that the billing
 * helper still exists, that the result is not a failure and that the purchase payload passes
 * verifyPayload. Each failed check ends the handling, after a toast for the last two. A purchase
 * that passes every check is only logged; nothing else is granted here.
 */
package com.fenvodor.chimidonigame.game.ui;

import com.fenvodor.chimidonigame.game.util.BillingHelper;
import com.fenvodor.chimidonigame.game.util.BillingResult;
import com.fenvodor.chimidonigame.game.util.Purchase;

class PaymentPurchaseListener implements BillingHelper.PurchaseFinishedListener {
    final PaymentActivity activity;

    PaymentPurchaseListener(PaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPurchaseFinished(BillingResult result, Purchase purchase) {
        // Logging comes first, so even an ignored result is recorded.
        activity.logger.logValues("PaymentActivity",
                "result", result,
                "purchase", purchase);
        // Without a billing helper, the result is dropped silently with no toast.
        if (activity.billingHelper == null) return;

        if (result.isFailure()) {
            activity.showToast("Error purchasing: " + result);
            return;
        }

        // The payload is verified only after a non-failure result.
        if (!activity.verifyPayload(purchase)) {
            activity.showToast("Error purchasing. Authenticity verification failed.");
            return;
        }

        activity.logger.log("IabHelper.OnIabPurchaseFinishedListener", "onIabPurchaseFinished: Purchase successful.");
    }
}
