// Stand-in for the Tapsell ad SDK (ir.tapsell.sdk:tapsell-sdk-android), which Maven Central does
// not serve: options of an ad request.
package ir.tapsell.sdk;

public class TapsellAdRequestOptions {
    /** 1: the ad's media is streamed, 2: it is downloaded before the ad is offered. */
    int cacheType = 2;

    public void setCacheType(int cacheType) {
        this.cacheType = cacheType;
    }
}
