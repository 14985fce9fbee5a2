// Stand-in for ExoPlayer 2's Player (com.google.android.exoplayer2, not served by Maven Central):
// the playback states and the state-change listener the game screen listens with.
package com.google.android.exoplayer2;

public interface Player {
    /**
     * There is no STATE_ENDED here, unlike ExoPlayer, so playback never ends.
     */
    int STATE_IDLE = 1;
    int STATE_BUFFERING = 2;
    int STATE_READY = 3;

    interface EventListener {
        void onPlayerStateChanged(boolean playWhenReady, int playbackState);
    }

    abstract class DefaultEventListener implements EventListener {
        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        }
    }
}
