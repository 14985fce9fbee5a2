/*
 * Profile callback for MainActivity: it saves the received profile, then shows it on the UI
 * thread. If saving or showing throws, the response is handed to handleServerError with its code
 * and message. If that also throws, both exception messages are joined and logged.
 */
package com.fenvodor.chimidonigame.game.ui;

import com.fenvodor.chimidonigame.game.callback.UserMyInfoCallback;
import com.fenvodor.chimidonigame.game.dto.BaseResponseDto;
import com.fenvodor.chimidonigame.game.dto.ProfileDto;

class UserInfoCallback extends UserMyInfoCallback {
    final MainActivity activity;

    UserInfoCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleSuccess(ProfileDto type) {
        try {
            // Saving comes first, so showUserInfo displays the data just stored.
            activity.saveUserInfo(type);

            activity.dispatcher.runOnUiThread(() -> activity.showUserInfo());
        } catch (Exception e1) {
            // Saving failed, so treat the response as a server error instead
            try {
                // Reuses the same ProfileDto, so a null response makes this call throw as well,
                // which leads to the combined log.
                activity.handleServerError(type.getCode(), type.getMessage());
            } catch (Exception e2) {
                e1.printStackTrace();
                e2.printStackTrace();

                // A null message becomes the text "null" in the join: for example, null + "x"
                // gives "nullx".
                String error = e1.getMessage() + e2.getMessage();
                activity.logger.logValues("getAndCacheUserInfo", "error", error);
            }
        }
    }

    @Override
    public void handleError(BaseResponseDto baseResponse) {
        activity.logger.logValues("onError", "error", baseResponse.getMessage());
    }
}
