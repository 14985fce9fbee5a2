/*
 * Listens to a shown Tapsell ad. On close it passes the activity's last reward result to
 * resetLoading so another coin ad can be requested, and an opening is only logged.
 */
package com.fenvodor.chimidonigame.game.ui.base;

import ir.tapsell.sdk.TapsellAd;
import ir.tapsell.sdk.TapsellAdShowListener;

class TapsellShowListener implements TapsellAdShowListener {

    final BaseTapsellActivity activity;

    TapsellShowListener(BaseTapsellActivity act) {
        activity = act;
    }

    @Override
    public void onClosed(TapsellAd ad) {
        activity.logger.log("tapsellShowAd.tapsellAd.show.onClosed", "is called.");
        activity.resetLoading(activity.rewarded);
    }

    @Override
    public void onOpened(TapsellAd ad) {
        activity.logger.log("tapsellShowAd.tapsellAd.show.onOpened", "is called.");
    }

}
