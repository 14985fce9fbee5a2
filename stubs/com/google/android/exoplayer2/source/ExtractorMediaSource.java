// Stand-in for ExoPlayer 2's ExtractorMediaSource and its Factory (com.google.android.exoplayer2
// .source, not served by Maven Central): a stream address with the data source it would be read
// through.
package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

public final class ExtractorMediaSource implements MediaSource {
    private final Uri uri;
    private final DefaultDataSourceFactory dataSourceFactory;

    private ExtractorMediaSource(Uri uri, DefaultDataSourceFactory dataSourceFactory) {
        this.uri = uri;
        this.dataSourceFactory = dataSourceFactory;
    }

    public static final class Factory {
        private final DefaultDataSourceFactory dataSourceFactory;

        public Factory(DefaultDataSourceFactory dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        public ExtractorMediaSource createMediaSource(Uri uri) {
            return new ExtractorMediaSource(uri, dataSourceFactory);
        }
    }
}
