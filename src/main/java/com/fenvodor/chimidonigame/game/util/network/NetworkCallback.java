package com.fenvodor.chimidonigame.game.util.network;

/**
 * Receives the outcome of NetworkUtil.isNetworkConnected.
 */
public interface NetworkCallback {
    /**
     * Answer is true if Network is Connected else, Network is Disconnected
     */
    void onResult(boolean connected);
}
