// Stand-in for ExoPlayer 2's DefaultDataSourceFactory (com.google.android.exoplayer2.upstream,
// not served by Maven Central): the context and user agent a stream would be fetched with.
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public final class DefaultDataSourceFactory {
    private final Context context;
    private final String userAgent;

    public DefaultDataSourceFactory(Context context, String userAgent) {
        this.context = context.getApplicationContext();
        this.userAgent = userAgent;
    }
}
