// Stand-in for the Tapsell ad SDK (ir.tapsell.sdk:tapsell-sdk-android), which Maven Central does
// not serve: the opening and closing of a shown ad.
package ir.tapsell.sdk;

public interface TapsellAdShowListener {
    void onOpened(TapsellAd ad);

    void onClosed(TapsellAd ad);
}
