package com.fenvodor.chimidonigame.game.ui;

import com.fenvodor.chimidonigame.game.receiver.MainPageCommandReceiver;

/**
 * Reacts to pushed mainpage commands by reloading the game status.
 */
class MainPageCommandHandler extends MainPageCommandReceiver {
    final MainActivity activity;

    MainPageCommandHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMainPageCommand(String command) {
        // A null command throws here; comparing from the literal side would avoid that.
        if (command.equals("updategamestatus"))
            activity.loadGameStatus();
    }
}
