package com.fenvodor.chimidonigame.game.ui;

import android.widget.Toast;

import com.fenvodor.chimidonigame.game.callback.GeneralCallback;
import com.fenvodor.chimidonigame.game.dto.BaseResponseDto;

class FirstTimeCallback extends GeneralCallback {
    final FirstTimeActivity activity;
    final String firstValue;
    final String secondValue;

    FirstTimeCallback(FirstTimeActivity activity, String firstValue, String secondValue) {
        this.activity = activity;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
    }

    @Override
    public void handleError(BaseResponseDto error) {
        activity.logger.log("onError", new Object[]{"error", error.getMessage()});
        activity.initLoadingDialog();
    }

    @Override
    public void handleSuccess(Object response) {
        BaseResponseDto baseResponse = (BaseResponseDto) response;
        onFirstTimeResponse(baseResponse);
    }

    public void onFirstTimeResponse(BaseResponseDto response) {
        if (response == null) {
            activity.initLoadingDialog();
            activity.dispatcher.runOnUiThread(() -> Toast.makeText(activity, "مشکل ارتباط با سرور", Toast.LENGTH_SHORT).show()
            );
        } else {
            activity.saveAndFinish(firstValue, secondValue);
        }
    }

}
