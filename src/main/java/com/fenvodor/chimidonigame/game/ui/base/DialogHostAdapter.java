/*
 * Implements DialogHost by forwarding each call to a BaseTapsellActivity, so dialogs can find
 * views, inflate layouts, check the network and post UI work. The dispatcher and network helper
 * are read from the activity at call time, so they only need to exist by the time a dialog uses
 * them.
 */
package com.fenvodor.chimidonigame.game.ui.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenvodor.chimidonigame.game.util.network.NetworkCallback;
import com.fenvodor.chimidonigame.game.util.runner.Runner;

class DialogHostAdapter implements BaseDialog.DialogHost {

    final BaseTapsellActivity activity;

    @Override
    public BaseTapsellActivity getActivity() {
        return activity;
    }

    DialogHostAdapter(BaseTapsellActivity act) {
        activity = act;
    }

    @Override
    public <T extends View> T findView(int id) {
        return activity.findViewById(id);
    }

    @Override
    public Runner getDispatcher() {
        return activity.dispatcher;
    }

    @Override
    public void addContent(int resource, ViewGroup.LayoutParams params) {
        // The layout is inflated against android.R.id.content so it gets proper layout params but
        // is not attached there (false); addContentView then places it over the existing content
        // with the given params.
        activity.addContentView(LayoutInflater.from(activity).inflate(resource, (ViewGroup) activity.findViewById(android.R.id.content), false), params);
    }

    @Override
    public void checkNetwork(NetworkCallback network) {
        activity.networkUtil.isNetworkConnected(activity, network);
    }

    @Override
    public void postUi(Runner.Task task) {
        activity.dispatcher.runOnUiThread(task);
    }

    @Override
    public void postUiDelayed(Runner.Task task, float delay) {
        activity.dispatcher.runDelayed(task, delay);
    }

}
