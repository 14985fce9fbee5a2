package com.fenvodor.chimidonigame.game.ui;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.fenvodor.chimidonigame.game.util.DisplayUtils;
import com.fenvodor.chimidonigame.game.util.runner.Runner;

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
    Runner runner = activity.dispatcher;
    final ImageView image = imageView;
    final float ratio = this.ratio;
    runner.runOnUiThread(() -> {
      if (image.getWidth() > 2) {
        image.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        ViewGroup.LayoutParams params = image.getLayoutParams();
        int size = (int) (DisplayUtils.getScreenWidth(activity) * ratio);
        params.height = size;
        params.width = size;
        image.setLayoutParams(params);
      }
    });
  }
}
