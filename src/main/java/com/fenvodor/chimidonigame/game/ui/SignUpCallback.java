package com.fenvodor.chimidonigame.game.ui;

import android.widget.Toast;

import com.fenvodor.chimidonigame.game.callback.LoginCallback;
import com.fenvodor.chimidonigame.game.dto.BaseResponseDto;
import com.fenvodor.chimidonigame.game.dto.TokenDto;

/**
 * Completes login after sign-up returns a token, keeping the cell number the user entered.
 */
class SignUpCallback extends LoginCallback {
    final LoginGetCodeActivity activity;
    final String cellNumber;

    SignUpCallback(LoginGetCodeActivity activity, String cellNumber) {
        this.activity = activity;
        this.cellNumber = cellNumber;
    }

    @Override
    public void handleSuccess(TokenDto signUpResponse) {
        activity.logger.log("signUp", "is called.");
        try {
            String token = signUpResponse.getToken();
            // Only record whether a token arrived, never the token itself
            activity.logger.logValues("signUp", "hasToken", token != null);

            // A null token is still passed on; only an exception leads to the fallback below.
            activity.onLoginComplete(token, cellNumber);
        } catch (Exception e) {
            e.printStackTrace();
            activity.logger.logValues("loginApi", "error", e.getMessage());

            // On failure, show the login failure and tell the user there is a server problem.
            activity.onLoginFailed();
            // The toast is posted to the UI thread because the callback may run elsewhere.
            activity.dispatcher.runOnUiThread(() -> Toast.makeText(activity, "مشکل ارتباط با سرور", Toast.LENGTH_SHORT)
                    .show());
        }
    }

    @Override
    public void handleError(BaseResponseDto response) {
        // A rejected code shows the failure toast and re-enables the button.
        activity.logger.logValues("onError", "error", response.getMessage());
        activity.onLoginFailed();
    }
}
