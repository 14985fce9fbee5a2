/*
 * Supplies the callback for string replies used by the device info upload; both handlers are
 * empty, so neither the reply nor a network error reaches anyone.
 */
package com.fenvodor.chimidonigame.game.api;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

// The result of the device info upload is ignored.
class ResponseCallback implements Callback<String> {
    final UserHelper owner;

    ResponseCallback(UserHelper owner) {
        this.owner = owner;
    }
    @Override
    public void onResponse(Call<String> call, Response<String> response) {
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
    }
}
