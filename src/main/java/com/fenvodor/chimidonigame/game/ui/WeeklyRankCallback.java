/*
 * Fills the weekly leaderboard fields of LeaderboardActivity from a response. It builds one
 * LeaderboardEntry per winner in the same form as the overall list, then stores the user's weekly
 * rank and formatted score. Unlike the overall callback it posts no UI work and leaves every view
 * untouched. A null response is ignored, and an error is only logged.
 */
package com.fenvodor.chimidonigame.game.ui;

import com.fenvodor.chimidonigame.game.R;
import com.fenvodor.chimidonigame.game.callback.LeaderboardCallback;
import com.fenvodor.chimidonigame.game.dto.BaseResponseDto;
import com.fenvodor.chimidonigame.game.dto.LeaderboardDto;
import com.fenvodor.chimidonigame.game.dto.WinnerDto;
import com.fenvodor.chimidonigame.game.state.model.LeaderboardEntry;

import java.util.ArrayList;
import java.util.List;

class WeeklyRankCallback extends LeaderboardCallback {

    final LeaderboardActivity activity;

    WeeklyRankCallback(LeaderboardActivity act) {
        activity = act;
    }

    @Override
    public void onResponse(LeaderboardDto response) {
        if (response != null) {
            // A new list is filled and then put in place, so repeated responses do not pile up
            // entries or change the list the UI thread may still be reading.
            List<LeaderboardEntry> entries = new ArrayList<>();
            for (WinnerDto v : response.getLeaderboard()) {
                // Each entry uses the same format as the overall list: the full name, the winnings
                // followed by the unit word, and a fixed avatar.
                entries.add(new LeaderboardEntry(v.getFirstName() + " " + v.getLastName(), (v.getWinnings()) + " " + "تومان", R.drawable.user_happy));
            }
            activity.weeklyEntries = entries;
            activity.weeklyRank = response.getUserRank().toString();
            activity.weeklyBalance = activity.formatBalance(response.getUserScore().toString());
            // Only the rank is logged, and only after all three fields are set.
            activity.logger.logParams("getWeeklyLeaderBoard", new Object[]{"weeklyRank", activity.weeklyRank});
        }
    }

    @Override
    public void handleError(BaseResponseDto response) {
        activity.logger.logParams("onError", new Object[]{"error", response.getMessage()});
    }

}
