// Stand-in for the Tapsell ad SDK (ir.tapsell.sdk:tapsell-sdk-android), which Maven Central does
// not serve: the outcomes of Tapsell.requestAd.
package ir.tapsell.sdk;

public interface TapsellAdRequestListener {
    void onAdAvailable(TapsellAd ad);

    void onError(String message);

    void onExpiring(TapsellAd ad);

    void onNoAdAvailable();

    void onNoNetwork();
}
