// Stand-in for ExoPlayer 2's MediaSource (com.google.android.exoplayer2.source, not served by
// Maven Central): what the stand-in player is prepared with.
package com.google.android.exoplayer2.source;

public interface MediaSource {
}
