/*
 * Reports the result of registering a purchase with the server. A null response shows a colored
 * toast through AppConfig.showToast; a non-null response shows a Coin-type message box with fixed
 * text. Both branches post their UI work to the UI thread, the toast through
 * activity.runOnUiThread and the dialog through the activity's dispatcher. Errors are only logged.
 */
package com.fenvodor.chimidonigame.game.ui.points;

import com.fenvodor.chimidonigame.game.callback.GeneralCallback;
import com.fenvodor.chimidonigame.game.dto.BaseResponseDto;
import com.fenvodor.chimidonigame.game.state.AppConfig;
import com.fenvodor.chimidonigame.game.ui.adapter.MessageBoxDialog;

class AddPurchaseCallback extends GeneralCallback {
	final PointsActivity activity;

	AddPurchaseCallback(PointsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleError(BaseResponseDto result) {
		activity.logger.log("onError", "error", result.getMessage());
	}

	@Override
	public void handleSuccess(Object result) {
		handleResponse((BaseResponseDto) result);

	}

	public void handleResponse(BaseResponseDto responseDto) {

		if (responseDto == null) {
			activity.runOnUiThread(() -> {
				AppConfig.showToast(activity, "مشکل در اضافه کردن جان", "#ff8080");
			});
			return;
		}

		activity.dispatcher.runOnUiThread(() -> {
			MessageBoxDialog.MessageParams rewardedCoinDialog = new MessageBoxDialog.MessageParams(MessageBoxDialog.RewardType.Coin);
			rewardedCoinDialog.setText("خرید شما موفقیت آمیز بود. جان به حساب کاربری شما اضافه شد");
			activity.messageBox.show(rewardedCoinDialog);

		});
	}
}
