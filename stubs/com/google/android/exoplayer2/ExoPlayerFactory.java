// Stand-in for ExoPlayer 2's ExoPlayerFactory (com.google.android.exoplayer2, not served by Maven
// Central): builds the stand-in SimpleExoPlayer with the given load control.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

public final class ExoPlayerFactory {
    private ExoPlayerFactory() {
    }

    public static SimpleExoPlayer newSimpleInstance(DefaultRenderersFactory renderersFactory,
                                                    DefaultTrackSelector trackSelector,
                                                    DefaultLoadControl loadControl) {
        // The renderers factory and track selector are ignored, unlike ExoPlayer, which builds the
        // player from them.
        return new SimpleExoPlayer(loadControl);
    }
}
