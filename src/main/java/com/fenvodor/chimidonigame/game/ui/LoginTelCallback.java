/*
 * Callback for the phone-number login request: an error or a null success result calls
 * onLoginFailed, and any non-null response moves on to the code-entry step through openLoginCode.
 */
package com.fenvodor.chimidonigame.game.ui;

import com.fenvodor.chimidonigame.game.callback.GeneralCallback;
import com.fenvodor.chimidonigame.game.dto.BaseResponseDto;

class LoginTelCallback extends GeneralCallback {
    final LoginGetTelActivity activity;

    LoginTelCallback(LoginGetTelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleError(BaseResponseDto baseResponse) {
        activity.logger.logValues("onError", "error", baseResponse.getMessage());
        activity.onLoginFailed();
    }

    @Override
    public void handleSuccess(Object type) {
        // The cast requires the request to return a BaseResponseDto.
        handleLoginResult(((BaseResponseDto) type));
    }

    public void handleLoginResult(BaseResponseDto type) {
        // The response content is not checked; only null is treated as failure.
        if (type == null) {
            activity.onLoginFailed();
        }
        else {
            activity.openLoginCode();
        }
    }
}
