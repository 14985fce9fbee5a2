/*
 * When fired, it hands the disconnect alert to the activity's dispatcher so the alert is shown on
 * the UI thread.
 */
package com.fenvodor.chimidonigame.game.ui.game;

import java.util.TimerTask;

class DisconnectAlertTask extends TimerTask {
    final GameActivity.SocketListener owner;

    DisconnectAlertTask(GameActivity.SocketListener owner) {
        this.owner = owner;
    }


    @Override
    public void run() {
        owner.activity.dispatcher.runOnUiThread(() -> owner.activity.showDisconnectAlert());
    }
}
