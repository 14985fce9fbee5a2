/*
 * Handles the server answer after coins from a checked order are added. A null response goes to
 * showError; a non-null one shows a coin message box and then calls fetchUserInfo. Errors are only
 * logged. The coin count is read from PointsActivity.pendingCoins, which DokanCheckOrderCallback
 * sets before addDokanCoins.
 */
package com.fenvodor.chimidonigame.game.ui.points;

import com.fenvodor.chimidonigame.game.R;
import com.fenvodor.chimidonigame.game.callback.GeneralCallback;
import com.fenvodor.chimidonigame.game.dto.BaseResponseDto;
import com.fenvodor.chimidonigame.game.ui.adapter.MessageBoxDialog;

class AddDokanCoinsCallback extends GeneralCallback {
	final PointsActivity context;

	AddDokanCoinsCallback(PointsActivity context) {
		this.context = context;
	}

	@Override
	public void handleError(BaseResponseDto result) {
		context.logger.log("", "onError", result.getMessage());
	}

	@Override
	public void handleSuccess(Object result) {
		handleResponse((BaseResponseDto) result);

	}

	public void handleResponse(BaseResponseDto responseDto) {
		if (responseDto == null) {
			context.showError("addDokanCoins: null response");
			return;
		}

		context.runOnUiThread(() -> {
			MessageBoxDialog.MessageParams rewardedCoinDialog = new MessageBoxDialog.MessageParams(MessageBoxDialog.RewardType.Coin);
			// The number comes from pendingCoins, not from the response; for example, 50 fills the
			// coin_earned_text placeholder with "50".
			rewardedCoinDialog.setText(String.format(context.getString(R.string.coin_earned_text), String.valueOf(context.pendingCoins)));
			context.messageBox.show(rewardedCoinDialog);

			// Runs after the dialog is shown, still on the UI thread.
			context.fetchUserInfo();
		});
	}
}
