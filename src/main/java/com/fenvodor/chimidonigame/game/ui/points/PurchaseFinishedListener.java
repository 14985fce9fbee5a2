/*
 * Created once per SkuViewHolder and given to the billing helper as the purchase-flow listener. It
 * returns early when the adapter has no helper, when the purchase or result is null, when the
 * result failed, or when payload verification rejects it. Otherwise it only logs success; no
 * consume or server call happens here.
 */
package com.fenvodor.chimidonigame.game.ui.points;

import com.fenvodor.chimidonigame.game.util.BillingHelper;
import com.fenvodor.chimidonigame.game.util.BillingResult;
import com.fenvodor.chimidonigame.game.util.Purchase;

class PurchaseFinishedListener implements BillingHelper.PurchaseFinishedListener {
	final SkuListAdapter.SkuViewHolder holder;

	PurchaseFinishedListener(SkuListAdapter.SkuViewHolder holder) {
		this.holder = holder;
	}

	@Override
	public void onPurchaseFinished(BillingResult result, Purchase purchase) {
		holder.adapter.logger.log("PaymentActivity", "result", result, "purchase", purchase);
		// The helper field is shared by all rows of the adapter and is replaced on each claim
		// click.
		if (holder.adapter.iabHelper == null) {
			return;
		}

		if (purchase == null || result == null || result.isFailure())
			return;

		if (!holder.verifyDeveloperPayload(purchase))
			return;

		holder.adapter.logger.log("PaymentActivity", "Purchase successful");
		holder.adapter.logger.log("IabHelper.OnIabPurchaseFinishedListener", "onIabPurchaseFinished: Purchase successful.");
	}
}
