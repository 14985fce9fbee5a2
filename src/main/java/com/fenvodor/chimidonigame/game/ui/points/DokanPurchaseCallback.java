/*
 * Links the SDK purchase flow to PointsActivity. A cancel goes to showError. On completion, the
 * order id and status are stored on the activity before checkDokanOrder is called, so the check
 * can read them. Exceptions are shown and logged.
 */
package com.fenvodor.chimidonigame.game.ui.points;

import com.zalsavik.dokan.sdk.callback.PurchaseCallback;

class DokanPurchaseCallback implements PurchaseCallback {
	final PointsActivity activity;

	DokanPurchaseCallback(PointsActivity activity) {
		this.activity = activity;
	}

    @Override
    public void onCancel() {
        activity.showError("onCancel");
    }

    @Override
    public void onComplete(String orderInfoId, int status) {

        try {
            activity.pendingId = orderInfoId;
            activity.pendingStatus = status;
            // The same order id goes into both pendingId and dokanKey.
            activity.dokanKey = orderInfoId;

            activity.checkDokanOrder();
        } catch (Exception exception) {
            activity.showError(exception.getMessage());
            activity.logger.log("startDokanPurchase", "error", exception.getMessage());
        }
    }
}
