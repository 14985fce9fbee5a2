package com.fenvodor.chimidonigame.game.api;

import i.E;

// The result of the device info upload is ignored.
class ResponseCallback implements i.d_2<String> {
    /**
     * Kept but never read.
     */
    final UserHelper owner;

    ResponseCallback(UserHelper owner) {
        this.owner = owner;
    }
    @Override
    public void onResponse(i.b_2<String> call, E<String> response) {
    }

    @Override
    public void onFailure(i.b_2<String> call, Throwable t) {
    }
}
