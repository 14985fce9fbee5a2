/*
 * Takes the SDK's order check result, copies the order's coin count into
 * PointsActivity.pendingCoins, and then calls addDokanCoins, which reads that field. Any
 * exception, such as one from a null info, is printed and logged, and no coins are added.
 */
package com.fenvodor.chimidonigame.game.ui.points;

import com.zalsavik.dokan.common.dto.OrderInformationDto;
import com.zalsavik.dokan.sdk.callback.CheckOrderCallback;

class DokanCheckOrderCallback extends CheckOrderCallback {
	final PointsActivity activity;

    DokanCheckOrderCallback(PointsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(OrderInformationDto info) {
        try {
            activity.pendingCoins = info.getCoin();
            activity.addDokanCoins();
        } catch (Exception exception) {
            exception.printStackTrace();
			activity.logger.log("dokanCheckOrder", "error", exception.getMessage());
        }
    }
}
