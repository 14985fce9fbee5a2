/*
 * Stores the server's message as PointsActivity.shareText when the request succeeds; errors are
 * ignored. A null response makes getMessage throw; that exception is caught and logged, and
 * shareText keeps its previous value.
 */
package com.fenvodor.chimidonigame.game.ui.points;

import com.fenvodor.chimidonigame.game.callback.GeneralCallback;
import com.fenvodor.chimidonigame.game.dto.BaseResponseDto;

class InviteMessageCallback extends GeneralCallback {
	final PointsActivity activity;

	InviteMessageCallback(PointsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleError(BaseResponseDto result) {
	}

	@Override
	public void handleSuccess(Object result) {
		handleResponse((BaseResponseDto) result);

	}

	public void handleResponse(BaseResponseDto responseDto) {
		try {
			activity.shareText = responseDto.getMessage();
		}
		catch (Exception exception) {
			activity.logger.log("getInviteMessage", "error", exception.getMessage());
		}
	}
}
