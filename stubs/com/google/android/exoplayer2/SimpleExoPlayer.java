// Stand-in for ExoPlayer 2's SimpleExoPlayer (com.google.android.exoplayer2, not served by Maven
// Central). It renders nothing: prepare() reports buffering, then ready once the load control's
// start-up buffer time has passed, to the listeners on the thread that created the player; the
// position runs on the clock while ready and playing.
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.video.VideoListener;

import java.util.ArrayList;
import java.util.List;

public class SimpleExoPlayer implements Player {
    private final DefaultLoadControl loadControl;
    private final Handler handler;
    private final List<EventListener> listeners = new ArrayList<>();
    private final List<VideoListener> videoListeners = new ArrayList<>();
    private MediaSource mediaSource;
    private int playbackState = STATE_IDLE;
    private boolean playWhenReady = false;
    private int windowIndex = 0;
    private long basePosition = 0;
    private long playingSince = -1;
    private boolean released = false;

    SimpleExoPlayer(DefaultLoadControl loadControl) {
        this.loadControl = loadControl;
        Looper looper = Looper.myLooper();
        handler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    public void addListener(VideoListener listener) {
        videoListeners.add(listener);
    }

    public void removeListener(EventListener listener) {
        listeners.remove(listener);
    }

    /**
     * Unlike ExoPlayer, which loads the media, this stub reads nothing from the source: it reports
     * ready once the start-up buffer time has passed, whatever the source holds.
     */
    public void prepare(MediaSource mediaSource, boolean resetPosition, boolean resetState) {
        if (released) throw new IllegalStateException("Player released");
        this.mediaSource = mediaSource;
        if (resetPosition) {
            windowIndex = 0;
            basePosition = 0;
        } else {
            basePosition = getCurrentPosition();
        }
        playingSince = -1;
        setState(STATE_BUFFERING);
        handler.postDelayed(() -> {
            if (!released && playbackState == STATE_BUFFERING && this.mediaSource == mediaSource)
                setState(STATE_READY);
        }, loadControl.getBufferForPlaybackMs());
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) return;
        basePosition = getCurrentPosition();
        this.playWhenReady = playWhenReady;
        playingSince = isPlaying() ? SystemClock.uptimeMillis() : -1;
        notifyState();
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public void seekTo(int windowIndex, long positionMs) {
        this.windowIndex = windowIndex;
        basePosition = Math.max(0, positionMs);
        playingSince = isPlaying() ? SystemClock.uptimeMillis() : -1;
    }

    public void seekToDefaultPosition() {
        seekTo(windowIndex, 0);
    }

    /**
     * The position keeps growing with uptime while playing and never stops at the end of the
     * media; unlike ExoPlayer, this stub has no ended state to report.
     */
    public long getCurrentPosition() {
        if (playingSince < 0) return basePosition;
        return basePosition + (SystemClock.uptimeMillis() - playingSince);
    }

    public int getCurrentWindowIndex() {
        return windowIndex;
    }

    public void release() {
        released = true;
        handler.removeCallbacksAndMessages(null);
        listeners.clear();
        videoListeners.clear();
        playbackState = STATE_IDLE;
        playingSince = -1;
    }

    private boolean isPlaying() {
        return playWhenReady && playbackState == STATE_READY;
    }

    private void setState(int state) {
        playbackState = state;
        playingSince = isPlaying() ? SystemClock.uptimeMillis() : -1;
        notifyState();
    }

    private void notifyState() {
        for (EventListener listener : new ArrayList<>(listeners))
            listener.onPlayerStateChanged(playWhenReady, playbackState);
    }
}
