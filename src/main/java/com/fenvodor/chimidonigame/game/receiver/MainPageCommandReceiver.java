/*
 * Base broadcast receiver that unpacks a mainpage command. It accepts only the custom action sent
 * by FcmMessagingService, reads the action extra and passes it to a subclass through
 * onMainPageCommand.
 */
package com.fenvodor.chimidonigame.game.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class MainPageCommandReceiver extends BroadcastReceiver {
    /**
     * Receives the raw action value, which is null if the broadcast had no action extra.
     */
    public abstract void onMainPageCommand(String command);

    @Override
    public void onReceive(Context context, Intent intent) {
        // Intents with any other action are ignored.
        if (intent.getAction().equals("com.zalsavik.fenvodor.RECEIVE_MAINPAGE_COMMAND")) {
            String action = intent.getStringExtra("action");
            onMainPageCommand(action);
        }
    }
}
