/*
 * ExoPlayer video listener that resizes the activity's player view once the video size is
 * reported. It keeps the height from DisplayUtils and scales the width to the video's aspect
 * ratio, on the UI thread.
 */
package com.fenvodor.chimidonigame.game.ui.game;

import android.view.ViewGroup;

import com.fenvodor.chimidonigame.game.util.DisplayUtils;
import com.google.android.exoplayer2.video.VideoListener;

class PlayerSizeListener implements VideoListener {
    final GameActivity activity;

    PlayerSizeListener(GameActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onRenderedFirstFrame() {

    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        activity.logger.log("onVideoSizeChanged", "width", width, "height", height);
        // Size reports with a width of 2 or less are ignored.
        if (width > 2) {
            activity.dispatcher.runOnUiThread(() -> {
                ViewGroup.LayoutParams params = activity.playerView.getLayoutParams();
                params.height = DisplayUtils.getPlayerHeight(activity);
                // For example, a 1280x720 video with a 540 px target height gives 1280*540/720 =
                // 960 px; integer division truncates.
                params.width = (width * params.height / height);//calculates expected width for height above
                activity.playerView.setLayoutParams(params);
            });
        }
    }

}
