// Stand-in for the Tapsell ad SDK (ir.tapsell.sdk:tapsell-sdk-android), which Maven Central does
// not serve: options of showing an ad.
package ir.tapsell.sdk;

public class TapsellShowOptions {
    boolean backDisabled;

    public void setBackDisabled(boolean backDisabled) {
        this.backDisabled = backDisabled;
    }
}
