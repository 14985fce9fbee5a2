/*
 * Server callback for the coin claim made after a rewarded ad; success and error alike are only
 * logged through the activity's logger. handleSuccess casts the result to BaseResponseDto, so a
 * response of any other type throws a ClassCastException.
 */
package com.fenvodor.chimidonigame.game.ui.base;

import com.fenvodor.chimidonigame.game.callback.GeneralCallback;
import com.fenvodor.chimidonigame.game.dto.BaseResponseDto;

class TapsellCoinCallback extends GeneralCallback {

    final BaseTapsellActivity activity;

    TapsellCoinCallback(BaseTapsellActivity act) {
        activity = act;
    }

    @Override
    public void handleError(BaseResponseDto response) {
        activity.logger.logParams("onError", new Object[]{"error", response.getMessage()});
    }

    @Override
    public void handleSuccess(Object response) {
        onCoinResult((BaseResponseDto) response);
    }

    public void onCoinResult(BaseResponseDto response) {
        activity.logger.logParams("Tapsell.addTapsellCoin.onResult", new Object[]{"code", response.getCode(), "message", response.getMessage()});
    }
}
