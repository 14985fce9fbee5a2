// Stand-in for ExoPlayer 2's VideoListener (com.google.android.exoplayer2.video, not served by
// Maven Central): video size and first-frame events; the stand-in player decodes no video, so it
// raises neither.
package com.google.android.exoplayer2.video;

public interface VideoListener {
    void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio);

    void onRenderedFirstFrame();
}
