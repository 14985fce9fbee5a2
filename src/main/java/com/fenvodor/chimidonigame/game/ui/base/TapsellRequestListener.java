/*
 * Handles Tapsell ad-request outcomes for BaseTapsellActivity. An available ad goes to the
 * activity to be shown, and every other outcome requests again through requestAdFor. These retries
 * stop only while the activity is paused, because requestAdFor then returns early.
 */
package com.fenvodor.chimidonigame.game.ui.base;

import ir.tapsell.sdk.TapsellAd;
import ir.tapsell.sdk.TapsellAdRequestListener;

class TapsellRequestListener implements TapsellAdRequestListener {

    final BaseTapsellActivity activity;

    TapsellRequestListener(BaseTapsellActivity act) {
        activity = act;
    }

    @Override
    public void onAdAvailable(TapsellAd ad) {
        activity.logger.log("requestTapsellAd.Tapsell.requestAd.onAdAvailable", "is called.");
        BaseTapsellActivity.showLoadedAd(activity, ad);
    }

    @Override
    public void onError(String message) {
        activity.logger.logParams("requestTapsellAd.Tapsell.requestAd.onError", new Object[]{"error", message});
        activity.requestAdFor(null);
    }

    @Override
    public void onExpiring(TapsellAd ad) {
        activity.logger.log("requestTapsellAd.Tapsell.requestAd.onExpiring", "is called.");
        activity.requestAdFor(null);
    }

    @Override
    public void onNoAdAvailable() {
        activity.logger.log("requestTapsellAd.Tapsell.requestAd.onNoAdAvailable", "is called.");
        // Unlike the other retries, this one passes a fixed zone id instead of null.
        activity.requestAdFor("YOUR_TAPSELL_ZONE_ID");
    }

    @Override
    public void onNoNetwork() {
        activity.logger.log("requestTapsellAd.Tapsell.requestAd.onNoNetwork", "is called.");
        activity.requestAdFor(null);
    }

}
