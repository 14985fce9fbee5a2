/*
 * Game-status callback for MainActivity: on success it copies the campaign fields into the
 * activity, stores the in-progress flag in the session and then refreshes the next-game view on
 * the UI thread. Errors are only logged.
 */
package com.fenvodor.chimidonigame.game.ui;

import com.fenvodor.chimidonigame.game.callback.NextGameCallback;
import com.fenvodor.chimidonigame.game.dto.BaseResponseDto;
import com.fenvodor.chimidonigame.game.dto.GameStatusDto;

class InfoResultCallback extends NextGameCallback {
    final MainActivity activity;

    InfoResultCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleError(BaseResponseDto baseResponse) {
        activity.logger.logValues("onError", "error", baseResponse.getMessage());
    }

    @Override
    public void handleSuccess(GameStatusDto gameStatusDto) {
        activity.logger.logValues("onResult", "is called. data==null", gameStatusDto == null);
        // A null status is logged above and otherwise ignored, so the activity keeps its previous
        // campaign values.
        if (gameStatusDto != null) {
            // Number and flag values are stored as strings by concatenation: for example, 50
            // campaign coins becomes "50".
            activity.campaignVisible = "" + gameStatusDto.getCampaignActive();
            activity.campaignType = gameStatusDto.getCampaignType();
            activity.campaignName = gameStatusDto.getCampaignName();
            activity.campaignText = gameStatusDto.getCampaignText();
            activity.campaignUrl = gameStatusDto.getCampaignLink();
            activity.campaignCount = "" + gameStatusDto.getCampaignCoins();
            activity.session.setInProgress("" + gameStatusDto.getInProgress());

            // The view update runs after all fields are copied, so it reads the new campaign
            // values.
            activity.dispatcher.runOnUiThread(() -> activity.updateNextGame(gameStatusDto));
        }
    }
}
