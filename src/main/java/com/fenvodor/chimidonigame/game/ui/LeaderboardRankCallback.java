/*
 * Handles the overall leaderboard response for LeaderboardActivity. It logs the raw response as
 * JSON and turns each winner into a LeaderboardEntry with a full name, a winnings label and a
 * fixed avatar. It then stores those entries, the user's rank and the formatted score on the
 * activity. The rank, balance and top-three views are updated by a task posted to the activity's
 * dispatcher. A null response or a reported error calls showUpdateFailed on the activity.
 */
package com.fenvodor.chimidonigame.game.ui;

import android.widget.Toast;

import com.fenvodor.chimidonigame.game.R;
import com.fenvodor.chimidonigame.game.callback.LeaderboardCallback;
import com.fenvodor.chimidonigame.game.dto.BaseResponseDto;
import com.fenvodor.chimidonigame.game.dto.LeaderboardDto;
import com.fenvodor.chimidonigame.game.dto.WinnerDto;
import com.fenvodor.chimidonigame.game.state.model.LeaderboardEntry;
import com.fenvodor.chimidonigame.game.util.PriceFormat;
import com.fenvodor.chimidonigame.game.util.runner.Runner;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

class LeaderboardRankCallback extends LeaderboardCallback {

    final LeaderboardActivity activity;


    LeaderboardRankCallback(LeaderboardActivity act) {
        activity = act;
    }

    @Override
    public void onResponse(LeaderboardDto response) {
        // A fresh Gson serializes the whole response, and the result is used only for this log
        // line.
        activity.logger.logParams("getLeaderBoard", new Object[]{"data", new Gson().toJson(response)});
        Runner.Task r;
        Runner d = activity.dispatcher;
        if (response != null) {
            // With no winners at all the activity goes straight to showWinnersSoonAlert and the lists
            // and labels are left as they were.
            if(response.getWinnersTotal() == 0) {
                activity.showWinnersSoonAlert();
                return;
            }
            // A new list is filled and then put in place, so a repeated response does not append
            // duplicates or change the list the UI thread may still be reading.
            List<LeaderboardEntry> entries = new ArrayList<>();
            for (WinnerDto v : response.getLeaderboard()) {
                // First and last name are joined by one space, and the unit word follows the
                // winnings after a space, so winnings of 5000 become 5000, a space, then the unit
                // word.
                entries.add(new LeaderboardEntry(v.getFirstName() + " " + v.getLastName(), (v.getWinnings()) + " " + "تومان", R.drawable.user_happy));
            }
            // These fields are written on the callback's thread before the UI task is posted, so
            // the task reads the values just stored.
            activity.totalEntries = entries;
            activity.totalRank = response.getUserRank().toString();
            activity.totalBalance = activity.formatBalance(response.getUserScore().toString());
            r = () -> {
                activity.logger.logParams("getLeaderboard", new Object[]{"totalRank", activity.totalRank});
                // The rank is shown through PriceFormat.formatPrice, while the balance was already
                // formatted by formatBalance above.
                activity.rank.setText(PriceFormat.formatPrice(activity.totalRank));
                activity.balance.setText(String.format("%s تومان", activity.totalBalance));
                // The lambda captures the local list, which is the same object now held in
                // totalEntries.
                activity.fillTopThree(entries);
            };
        } else {
            // On a null response showUpdateFailed runs at once on this thread, and only the toast
            // waits for the UI thread.
            activity.showUpdateFailed();
            r = () -> Toast.makeText(activity, "مشکل ارتباط با سرور", Toast.LENGTH_SHORT).show();
        }
        // Both the success branch and the null branch post their task here, while the zero-winners
        // case returned earlier and posts nothing.
        d.runOnUiThread(r);
    }

    @Override
    public void handleError(BaseResponseDto response) {
        // Errors mark the update as failed but, unlike a null response, show no toast.
        activity.logger.logParams("onError", new Object[]{"error", response.getMessage()});
        activity.showUpdateFailed();
    }

}
