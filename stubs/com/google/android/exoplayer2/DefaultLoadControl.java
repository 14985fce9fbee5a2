// Stand-in for ExoPlayer 2's DefaultLoadControl (com.google.android.exoplayer2, not served by
// Maven Central): keeps the buffer limits; the stand-in player waits the start-up buffer time
// before it reports ready.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.upstream.DefaultAllocator;

/**
 * Unlike ExoPlayer's DefaultLoadControl, this stub implements no LoadControl methods; it only
 * keeps the limits, and the stub player reads just the start-up buffer time.
 */
public class DefaultLoadControl {
    private final DefaultAllocator allocator;
    private final int minBufferMs;
    private final int maxBufferMs;
    private final int bufferForPlaybackMs;
    private final int bufferForPlaybackAfterRebufferMs;
    private final int targetBufferBytes;
    private final boolean prioritizeTimeOverSizeThresholds;

    public DefaultLoadControl(DefaultAllocator allocator, int minBufferMs, int maxBufferMs,
                              int bufferForPlaybackMs, int bufferForPlaybackAfterRebufferMs,
                              int targetBufferBytes, boolean prioritizeTimeOverSizeThresholds) {
        if (minBufferMs > maxBufferMs || bufferForPlaybackMs > maxBufferMs)
            throw new IllegalArgumentException("buffer limits out of order");
        this.allocator = allocator;
        this.minBufferMs = minBufferMs;
        this.maxBufferMs = maxBufferMs;
        this.bufferForPlaybackMs = bufferForPlaybackMs;
        this.bufferForPlaybackAfterRebufferMs = bufferForPlaybackAfterRebufferMs;
        this.targetBufferBytes = targetBufferBytes;
        this.prioritizeTimeOverSizeThresholds = prioritizeTimeOverSizeThresholds;
    }

    int getBufferForPlaybackMs() {
        return bufferForPlaybackMs;
    }
}
