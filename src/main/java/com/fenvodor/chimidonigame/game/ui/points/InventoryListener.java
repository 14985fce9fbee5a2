package com.fenvodor.chimidonigame.game.ui.points;

import com.fenvodor.chimidonigame.game.state.model.ShopProduct;
import com.fenvodor.chimidonigame.game.util.BillingHelper;
import com.fenvodor.chimidonigame.game.util.BillingResult;
import com.fenvodor.chimidonigame.game.util.Inventory;
import com.fenvodor.chimidonigame.game.util.Purchase;

/**
 * Listener for QueryInventoryFinished event
 * takes actions after received inventory of available items
 * like consume them
 */
class InventoryListener implements BillingHelper.QueryInventoryListener {

	final PointsActivity activity;

	InventoryListener(PointsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onQueryInventoryFinished(BillingResult result, Inventory inventory)
	{
		activity.logger.log("onQueryInventoryFinishedListener", "is called.");
		// Have we been disposed of in the meantime? If so, quit.
		if (activity.billingHelper == null) {
			activity.logger.log("onQueryInventoryFinishedListener", "mHelper NULL.");
			return;
		}
		if (inventory == null) {
			activity.logger.log("onQueryInventoryFinishedListener", "inventory NULL.");
			return;
		}
		if (result == null) {
			activity.logger.log("onQueryInventoryFinishedListener", "inventory NULL.");
			return;
		}

		// Is it a failure?
		if (result.isFailure()) {
			activity.logger.log("onQueryInventoryFinishedListener", "Failed to query inventory: " + result);
			return;
		}

		activity.logger.log("onQueryInventoryFinishedListener", "Query inventory was successful.");

		// Consume the first owned SKU of the list, if any
		for (ShopProduct productSku : activity.skuAdapter.getItems()) {
			String sku = productSku.getSku();
			Purchase purchase = inventory.getPurchase(sku);
			if (purchase != null) {
				activity.logger.log("PointsPage.mGotInventoryListener", "We HAVE: " + sku + ". Consuming it.");
				// Consumption is asynchronous; its result goes to the activity's consumeListener.
				activity.billingHelper.consumeAsync(inventory.getPurchase(sku), activity.consumeListener);
				return;
			} else
				activity.logger.log("PointsPage.mGotInventoryListener", "We DON'T have SKU", sku);
		}

		activity.logger.log("PointsPage.mGotInventoryListener", "Initial inventory query finished; enabling main UI.");
	}
}
