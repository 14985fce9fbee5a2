/*
 * Drains UseLifeDialog's progress by 20 per run, clamped at 0, and redraws it. Once the dialog is
 * finished it hides it, first calling onCloseClicked if progress is 0. Any exception cancels the
 * countdown.
 */
package com.fenvodor.chimidonigame.game.ui.game;

import java.util.TimerTask;

class RoundTimerTask extends TimerTask {
    final UseLifeDialog owner;

    RoundTimerTask(UseLifeDialog owner) {
        this.owner = owner;
    }


    @Override
    public void run() {
        try {
            // From 100, progress reaches 0 after five runs.
            owner.progressLevel -= 20;
            if (owner.progressLevel < 0)
                owner.progressLevel = 0;
            owner.updateProgress();
            if (owner.finished) {
                if (owner.progressLevel == 0) {
                    owner.listener.onCloseClicked();
                }
                owner.hideAnimated();
            }
        }catch (Exception e){
            owner.countdownTimer.cancel();
        }
    }
}
