/*
 * A TimerTask that lowers PointsActivity.remainingSeconds by one per run and shows the formatted
 * value. At zero it cancels countdownTimer and refreshes the ad button on the UI thread.
 */
package com.fenvodor.chimidonigame.game.ui.points;

import java.util.TimerTask;

class CountdownTask extends TimerTask {
	final PointsActivity activity;

	CountdownTask(PointsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run()
	{
		// The count drops before it is shown and tested, so a start of 3 shows 2, 1, 0. The stop
		// test checks for exactly 0, so the count must start above 0.
		activity.remainingSeconds--;
		activity.showAdCountdown(activity.formatDuration(activity.remainingSeconds));

		if (activity.remainingSeconds == 0) {
			activity.runOnUiThread(() -> {
				activity.countdownTimer.cancel();
				activity.updateAdButtonState();
			});
		}
	}
}
