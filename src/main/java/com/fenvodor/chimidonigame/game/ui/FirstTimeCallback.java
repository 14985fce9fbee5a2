/*
 * Receives the outcome of a server request made from FirstTimeActivity and routes it back to that
 * activity. An error is logged and reported through onUpdateFailed. A null success body counts as
 * a failure and adds a toast. Any other body makes the activity save the first and last name held
 * by this callback.
 */
package com.fenvodor.chimidonigame.game.ui;

import android.widget.Toast;

import com.fenvodor.chimidonigame.game.callback.GeneralCallback;
import com.fenvodor.chimidonigame.game.dto.BaseResponseDto;

class FirstTimeCallback extends GeneralCallback {
    final FirstTimeActivity activity;
    /**
     * Both names are fixed when the callback is built, so later edits on screen do not change what
     * is saved.
     */
    final String firstName;
    final String lastName;

    FirstTimeCallback(FirstTimeActivity activity, String firstName, String lastName) {
        this.activity = activity;
        this.firstName = firstName;
        this.lastName = lastName;
    }

    @Override
    public void handleError(BaseResponseDto error) {
        activity.logger.log("onError", new Object[]{"error", error.getMessage()});
        activity.onUpdateFailed();
    }

    @Override
    public void handleSuccess(Object response) {
        BaseResponseDto baseResponse = (BaseResponseDto) response;
        onFirstTimeResponse(baseResponse);
    }

    public void onFirstTimeResponse(BaseResponseDto response) {
        if (response == null) {
            activity.onUpdateFailed();
            activity.dispatcher.runOnUiThread(() -> Toast.makeText(activity, "مشکل ارتباط با سرور", Toast.LENGTH_SHORT).show()
            );
        } else {
            activity.saveAndFinish(firstName, lastName);
        }
    }

}
