/*
 * Version-check callback: it compares the server's force-update and latest version codes with
 * activity.versionCode and shows either a forced or an optional update alert on the UI thread. A
 * null response does nothing, and an exception shows a toast.
 */
package com.fenvodor.chimidonigame.game.ui;

import android.widget.Toast;

import com.fenvodor.chimidonigame.game.callback.GetSystemVersionCallback;
import com.fenvodor.chimidonigame.game.dto.AppVersionDto;
import com.fenvodor.chimidonigame.game.dto.BaseResponseDto;

class VersionCheckCallback extends GetSystemVersionCallback {
    final MainActivity activity;

    VersionCheckCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleSuccess(AppVersionDto type) {
        if (type != null) {
            try {
                // latestVersion holds the "version" field (the latest build) and forceUpdateVersion
                // the "forceUpdateVersion" field.
                int latestVersion = type.getVersionCode();
                int forceUpdateVersion = type.getForceUpdateCode();
                // The same download URL is passed to whichever alert is shown.
                String url = type.getUrl();

                activity.logger.logValues("checkForLatestVersion", "onResponse: Latest Version", latestVersion, "My Version", activity.versionCode);

                // The first check forces an update, the second only offers one
                if (forceUpdateVersion > activity.versionCode) {
                    // gameStarted is set before the forced alert is posted. Example: with
                    // versionCode 10 and forceUpdateVersion 12, the forced alert is shown.
                    activity.gameStarted = true;
                    activity.dispatcher.runOnUiThread(() -> activity.showForceUpdateAlert(url));
                } else if (latestVersion > activity.versionCode) {
                    activity.dispatcher.runOnUiThread(() -> activity.showUpdateAlert(url));
                }
            } catch (Exception e) {
                activity.dispatcher.runOnUiThread(() -> Toast.makeText(activity, "Json parsing error: " + e.getMessage(), Toast.LENGTH_LONG).show());
            }

        }
    }

    @Override
    public void handleError(BaseResponseDto baseResponse) {
        // Errors are only logged; the user sees no alert.
        activity.logger.logValues("onError", "error", baseResponse.getMessage());
    }
}
