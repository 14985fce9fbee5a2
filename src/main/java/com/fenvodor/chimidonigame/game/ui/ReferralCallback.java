/*
 * Routes the result of ReferredByActivity's referral request back to that activity. An error is
 * logged and reported through onUpdateFailed, and a null success body fails with an extra toast.
 * Any other body saves the referrer string held by this callback.
 */
package com.fenvodor.chimidonigame.game.ui;

import android.widget.Toast;

import com.fenvodor.chimidonigame.game.callback.GeneralCallback;
import com.fenvodor.chimidonigame.game.dto.BaseResponseDto;

class ReferralCallback extends GeneralCallback {
  final ReferredByActivity activity;
  /**
   * The code as typed when the request was sent, so later edits to the field do not change what is
   * saved.
   */
  final String referrer;

  ReferralCallback(ReferredByActivity activity, String referrer) {
    this.activity = activity;
    this.referrer = referrer;
  }

  @Override
  public void handleError(BaseResponseDto error) {
    activity.logger.log("onError", new Object[]{"error", error.getMessage()});
    activity.onUpdateFailed();
  }

  @Override
  public void handleSuccess(Object response) {
    BaseResponseDto baseResponse = (BaseResponseDto) response;
    onReferralResponse(baseResponse);
  }

  public void onReferralResponse(BaseResponseDto response) {
    if (response == null) {
      activity.onUpdateFailed();
      activity.dispatcher.runOnUiThread(() -> Toast.makeText(activity, "مشکل ارتباط با سرور", Toast.LENGTH_SHORT).show()
      );
    } else {
      activity.saveAndFinish(referrer);
    }
  }
}
