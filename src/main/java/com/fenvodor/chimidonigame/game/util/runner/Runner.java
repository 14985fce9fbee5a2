package com.fenvodor.chimidonigame.game.util.runner;

import android.app.Activity;
import android.os.Handler;

import com.fenvodor.chimidonigame.game.util.Logger;

public class Runner {
    private Logger log = new Logger(getClass());
    private Activity activity;
    /**
     * Handler() binds to the looper of the constructing thread, so the Runner must be created on a
     * thread with a looper.
     */
    private Handler handler = new Handler();

    public Runner(Activity activity) {
        this.activity = activity;
    }


    /**
     * Returns a runner whose tasks run on a background thread.
     * Use it to do heavy calculation!
     */
    public Runner runInBackground(String tag) {
        return new BackgroundRunner(activity, tag);
    }

    /**
     * Runs the function after [delay] seconds on ui thread.
     */
    public void runDelayed(Task task, float delay) {
        try {
            // The delayed task goes through runOnUiThread, which a subclass may override to change
            // the thread it runs on.
            handler.postDelayed(() -> runOnUiThread(task), (long) (delay * 1000));
        } catch (Exception e) {
            log.debug("run", "error", e.getMessage());
        }
    }

    /**
     * Runs the function on ui thread.
     * Use it to change UI. e.g. Change text of label.
     */
    public void runOnUiThread(Task task) {
        try {
            activity.runOnUiThread(() -> {
                try {
                    task.run();
                } catch (Exception e1) {
                    e1.printStackTrace();
                    log.debug("runOnUiThread", "II error", e1.getMessage());
                }
            });
        } catch (Exception e) {
            log.debug("runOnUiThread", "I error", e.getMessage());
        }
    }

    public interface Task {
        void run();
    }

}
