/*
 * Callback that fetches the invite text for MainActivity: on success the response message becomes
 * activity.shareText, and errors are only logged. Each step is wrapped in try/catch, so a null or
 * malformed response never propagates.
 */
package com.fenvodor.chimidonigame.game.ui;

import com.fenvodor.chimidonigame.game.callback.GeneralCallback;
import com.fenvodor.chimidonigame.game.dto.BaseResponseDto;

class InviteMessageCallback extends GeneralCallback {
    final MainActivity activity;

    InviteMessageCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleError(BaseResponseDto baseResponse) {
        activity.logger.log("getInviteMessage", "onError");
        try {
            // If baseResponse is null, the catch logs the exception message instead.
            activity.logger.logValues("getInviteMessage", "onError", baseResponse.getMessage());
        } catch (Exception e) {
            activity.logger.logValues("getInviteMessage", "onError", e.getMessage());
        }
    }

    @Override
    public void handleSuccess(Object type) {
        // The cast requires the request to return a BaseResponseDto.
        handleInviteMessage(((BaseResponseDto) type));
    }

    public void handleInviteMessage(BaseResponseDto type) {
        try {
            // A null response throws here, which leaves shareText unchanged and logs the error.
            activity.shareText = type.getMessage();
            activity.logger.logValues("getInviteMessage", "message", activity.shareText);
        } catch (Exception e) {
            activity.logger.logValues("getInviteMessage", "error", e.getMessage());
        }
    }
}
