/*
 * Callback for the add-coin request: it turns the server result into a short toast on the
 * activity. Every toast is shown through the activity's dispatcher, so it reaches the UI thread
 * whichever thread the callback runs on.
 */
package com.fenvodor.chimidonigame.game.ui;

import android.widget.Toast;

import com.fenvodor.chimidonigame.game.callback.GeneralCallback;
import com.fenvodor.chimidonigame.game.dto.BaseResponseDto;

class CoinAddCallback extends GeneralCallback {
    final MainActivity activity;

    CoinAddCallback(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * A server error shows the message that came back in the response.
     */
    @Override
    public void handleError(BaseResponseDto baseResponse) {
        activity.dispatcher.runOnUiThread(() -> Toast.makeText(activity, baseResponse.getMessage(), Toast.LENGTH_SHORT)
                .show());
    }

    @Override
    public void handleSuccess(Object type) {
        // Casts the generic success object, so the request must return a BaseResponseDto.
        handleAddCoinResult(((BaseResponseDto) type));
    }

    /**
     * A null result shows one fixed toast, and any non-null response shows another; the response
     * content is not inspected.
     */
    public void handleAddCoinResult(BaseResponseDto type) {
        if (type == null) {
            activity.dispatcher.runOnUiThread(() -> Toast.makeText(activity, "مشکل ارتباط با سرور", Toast.LENGTH_SHORT)
                    .show());
        }
        else {
            activity.dispatcher.runOnUiThread(() -> Toast.makeText(activity, "سکه اضافه شد", Toast.LENGTH_SHORT)
                    .show());
        }
    }
}
