/*
 * Receives the shop product list, logs it as JSON, and hands it to skuAdapter.setItems on the UI
 * thread. Exceptions from logging or posting are printed, logged and shown through showError.
 */
package com.fenvodor.chimidonigame.game.ui.points;

import com.fenvodor.chimidonigame.game.callback.GetPurchaseCallback;
import com.fenvodor.chimidonigame.game.state.model.ShopProduct;
import com.fenvodor.chimidonigame.game.dto.BaseResponseDto;

import com.google.gson.Gson;

import java.util.List;

class PurchaseListCallback extends GetPurchaseCallback {
	final PointsActivity activity;

	PurchaseListCallback(PointsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleError(BaseResponseDto result) {
		activity.logger.log("onError", "error", result.getMessage());
	}

	@Override
	public void handleSuccess(List<ShopProduct> data) {
		try {
			activity.logger.log("PointsActivity.initPurchaseButtons", "data", new Gson().toJson(data));
			// setItems runs later on the UI thread, so an exception inside it, such as from null
			// data reaching addAll, is not caught by this try.
			activity.runOnUiThread(() -> activity.skuAdapter.setItems(data));
		}
		catch (Exception exception) {
			exception.printStackTrace();
			activity.logger.log("PointsActivity.initPurchaseButtons", "error", exception.getMessage());
			activity.showError(exception.getMessage());
		}
	}
}
