// Stand-in for ExoPlayer 2's DefaultTrackSelector (com.google.android.exoplayer2.trackselection,
// not served by Maven Central). The stand-in player has no tracks to choose from.
package com.google.android.exoplayer2.trackselection;

public class DefaultTrackSelector {
    public DefaultTrackSelector() {
    }
}
