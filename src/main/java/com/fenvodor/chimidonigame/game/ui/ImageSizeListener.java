/*
 * Resizes an ImageView to a square whose side is a fraction of the screen width, once the view has
 * been laid out.
 */
package com.fenvodor.chimidonigame.game.ui;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.fenvodor.chimidonigame.game.util.DisplayUtils;

class ImageSizeListener implements ViewTreeObserver.OnGlobalLayoutListener {
  final LeaderboardActivity activity;
  final ImageView imageView;
  final float ratio;

  ImageSizeListener(LeaderboardActivity activity, ImageView imageView, float ratio) {
    this.activity = activity;
    this.imageView = imageView;
    this.ratio = ratio;
  }

  @Override
  public void onGlobalLayout() {
    activity.dispatcher.runOnUiThread(() -> {
      // Layout passes that run before the view has a real width leave the listener attached. The
      // first pass with a width above 2 detaches it, so the resize runs once. Example: a screen
      // width of 1080 and a ratio of 0.25 give a 270 by 270 view.
      if (imageView.getWidth() > 2) {
        imageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        int size = (int) (DisplayUtils.getScreenWidth(activity) * ratio);
        params.height = size;
        params.width = size;
        imageView.setLayoutParams(params);
      }
    });
  }
}
