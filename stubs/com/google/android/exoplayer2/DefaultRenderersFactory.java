// Stand-in for ExoPlayer 2's DefaultRenderersFactory (com.google.android.exoplayer2, not served by
// Maven Central). The stand-in player renders nothing, so it only keeps its context.
package com.google.android.exoplayer2;

import android.content.Context;

public class DefaultRenderersFactory {
    private final Context context;

    public DefaultRenderersFactory(Context context) {
        this.context = context.getApplicationContext();
    }
}
