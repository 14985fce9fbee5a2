/*
 * Gives Runner a variant whose tasks run on an AsyncTask worker instead of the UI thread.
 * Inherited runDelayed still waits on the Handler and then calls the overridden runOnUiThread.
 */
package com.fenvodor.chimidonigame.game.util.runner;

import android.app.Activity;
import android.os.AsyncTask;

import com.fenvodor.chimidonigame.game.util.Logger;

class BackgroundRunner extends Runner implements Backgroundable {
    private String tag;
    private Logger backgroundLog = new Logger("BackRunner");

    BackgroundRunner(Activity activity, String tag) {
        super(activity);
        this.tag = tag;
    }

    @Override
    public void runOnUiThread(Task task) {
        try {
            // A new AsyncTask is built for each task because an AsyncTask instance can execute
            // only once; a failure to start is logged, not thrown.
            new RunnerTask(tag, task).execute();
        } catch (Exception e) {
            backgroundLog.debug("run", "error", e.getMessage());
        }
    }

    private static class RunnerTask extends AsyncTask<Void, Integer, Void> {
        private Logger log = new Logger("RunnerTask");
        private Task task;
        private String tag;

        RunnerTask(String tag, Task task) {
            this.tag = tag;
            this.task = task;
        }

        @Override
        protected Void doInBackground(Void... params) {
            log.debug("Background Process", tag);
            // Exceptions from the task are logged and swallowed, so the caller never learns of
            // them.
            try {
                task.run();
            } catch (Exception error) {
                log.debug("runOnBack", "error", error.getMessage());
            }
            return null;
        }
    }
}
