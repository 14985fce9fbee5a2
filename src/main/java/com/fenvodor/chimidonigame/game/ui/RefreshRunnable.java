package com.fenvodor.chimidonigame.game.ui;

/**
 * Game status refresh that posts itself again, so it repeats until removed from uiHandler.
 */
class RefreshRunnable implements Runnable {
    final MainActivity activity;

    RefreshRunnable(MainActivity activity) {
        this.activity = activity;
    }

    // Reloads the game status and schedules itself again a minute later
    @Override
    public void run() {
        activity.loadGameStatus();

        // 60 * 1000 = 60000 ms, one minute.
        activity.uiHandler.postDelayed(this, 60 * 1000);
    }

}
