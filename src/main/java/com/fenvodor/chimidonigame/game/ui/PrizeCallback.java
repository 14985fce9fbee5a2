/*
 * Turns the result of PrizeActivity's payment request into screen updates. An error or a null
 * success body calls onUpdateFailed and toasts either the server's message or a fixed connection
 * text. A non-null body calls onPaymentSucceeded with the sheba value the activity holds at that
 * moment.
 */
package com.fenvodor.chimidonigame.game.ui;

import android.widget.Toast;

import com.fenvodor.chimidonigame.game.callback.GeneralCallback;
import com.fenvodor.chimidonigame.game.dto.BaseResponseDto;

class PrizeCallback extends GeneralCallback {
  final PrizeActivity activity;

  PrizeCallback(PrizeActivity activity) {
    this.activity = activity;

  }

  @Override
  public void handleError(BaseResponseDto error) {
    // Called before the toast, so the button and dialog are reset whichever branch follows.
    activity.onUpdateFailed();
    if (error == null) {
      activity.dispatcher.runOnUiThread(() -> Toast.makeText(activity, "مشکل ارتباط با سرور", Toast.LENGTH_SHORT).show()
      );
    } else {

      activity.dispatcher.runOnUiThread(() -> Toast.makeText(activity, error.getMessage(), Toast.LENGTH_SHORT).show()
      );
    }
  }

  @Override
  public void handleSuccess(Object response) {
    BaseResponseDto baseResponse = (BaseResponseDto) response;
    onPrizeResponse(baseResponse);
  }

  public void onPrizeResponse(BaseResponseDto response) {
    if (response != null) {
      activity.onPaymentSucceeded(activity.sheba);
    } else {
      activity.onUpdateFailed();
      activity.dispatcher.runOnUiThread(() -> Toast.makeText(activity, "مشکل ارتباط با سرور", Toast.LENGTH_SHORT).show()
      );

    }
  }

}
