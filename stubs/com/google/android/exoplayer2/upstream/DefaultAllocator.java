// Stand-in for ExoPlayer 2's DefaultAllocator (com.google.android.exoplayer2.upstream, not served
// by Maven Central): keeps the buffer segment settings handed to the load control.
package com.google.android.exoplayer2.upstream;

public final class DefaultAllocator {
    private final boolean trimOnReset;
    private final int individualAllocationSize;

    public DefaultAllocator(boolean trimOnReset, int individualAllocationSize) {
        if (individualAllocationSize <= 0)
            throw new IllegalArgumentException("individualAllocationSize");
        this.trimOnReset = trimOnReset;
        this.individualAllocationSize = individualAllocationSize;
    }
}
