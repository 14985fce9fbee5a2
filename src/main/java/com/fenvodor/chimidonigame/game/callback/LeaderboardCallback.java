package com.fenvodor.chimidonigame.game.callback;

import com.fenvodor.chimidonigame.game.dto.LeaderboardDto;

/**
 * Callback for a leaderboard (total or weekly); the board goes to onResponse, failures to
 * handleError, as GeneralCallback routes replies.
 */
public abstract class LeaderboardCallback extends GeneralCallback<LeaderboardDto> {

    /**
     * This is an overload of Callback.onResponse(Call, Response) that takes the board itself;
     * handleSuccess only forwards here.
     */
    public abstract void onResponse(LeaderboardDto response);

    @Override
    public void handleSuccess(LeaderboardDto result) {
        onResponse(result);
    }
}
