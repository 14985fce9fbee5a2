/*
 * Checks the leaderboard: the top-three podium, the list of later ranks, and the user's own rank
 * and balance on the total and weekly boards, plus an empty board and a failed load. player adds
 * server users with fixed surnames, so each shown name is the first name, a space and that
 * surname. row lays out the RecyclerView and reads one item's text.
 */
package com.fenvodor.chimidonigame.game.ui;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvodor.chimidonigame.game.R;
import com.fenvodor.chimidonigame.game.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import gameserver.GameServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class LeaderboardActivityTest extends ServerTest {

    /**
     * All players share one last name, so each podium name is the first name, a space and that
     * surname.
     */
    private void player(String phone, String first, long total, long weekly) {
        GameServer.User u = server.addUser(phone);
        u.firstname = first;
        u.lastname = "بازیکن";
        u.winningsTotal = total;
        u.weekly = weekly;
    }

    private String text(TextView view) {
        return view.getText().toString();
    }

    /**
     * A RecyclerView creates view holders only during layout. Without the measure and layout
     * calls, findViewHolderForAdapterPosition returns null and the lookup throws.
     */
    private String row(RecyclerView list, int position, int id) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return text(list.findViewHolderForAdapterPosition(position).itemView.findViewById(id));
    }

    @Test
    public void totalAndWeeklyBoardsFillPodiumListAndUserRank() {
        // The signed-in user holds 300000 total and 5000 weekly among four other players.
        GameServer.User me = signIn("09120000000");
        me.winningsTotal = 300000;
        me.weekly = 5000;
        player("09120000001", "مریم", 1500000, 1000);
        player("09120000002", "رضا", 900000, 90000);
        player("09120000003", "سارا", 600000, 0);
        player("09120000004", "نیما", 100000, 20000);
        LeaderboardActivity a = Robolectric.buildActivity(LeaderboardActivity.class).setup().get();
        // Waits for both boards: the podium fills from the total board, and weeklyEntries reaches
        // 4.
        waitUntil(() -> text(a.firstUsername).length() > 0 && a.weeklyEntries.size() == 4);

        assertEquals(me.username, text(a.username));
        assertEquals("مریم بازیکن", text(a.firstUsername));
        assertEquals("1,500,000", text(a.firstUserBalance));
        assertEquals("رضا بازیکن", text(a.secondUsername));
        assertEquals("سارا بازیکن", text(a.thirdUsername));
        // Totals in order: 1500000, 900000, 600000, 300000 (the user), 100000. The user is fourth,
        // and the list holds ranks 4 and 5, which gives 2 items.
        assertEquals("4", text(a.rank));
        assertEquals("300,000 تومان", text(a.balance));
        assertEquals(2, a.leaderboardRecycler.getAdapter().getItemCount());
        assertEquals("4", row(a.leaderboardRecycler, 0, R.id.entryRank));
        assertEquals("علی رضایی", row(a.leaderboardRecycler, 0, R.id.entryUsername));
        // The list row shows the amount without digit grouping, while the podium and the rank
        // panel group by thousands.
        assertEquals("300000 تومان", row(a.leaderboardRecycler, 0, R.id.entryBalance));

        a.weeklyButton.performClick();
        // Weekly order: 90000, 20000, 5000 (the user), 1000. The player with 0 is left out, so 4
        // entries; the user takes the third podium place and only rank 4 remains in the list.
        waitUntil(() -> "رضا بازیکن".equals(text(a.firstUsername)));
        assertEquals("نیما بازیکن", text(a.secondUsername));
        assertEquals("علی رضایی", text(a.thirdUsername));
        assertEquals("5,000", text(a.thirdUserBalance));
        assertEquals("3", text(a.rank));
        assertEquals(1, a.leaderboardRecycler.getAdapter().getItemCount());
        // The divider under the selected tab is visible, and the other one is invisible rather
        // than gone.
        assertEquals(View.VISIBLE, a.weeklyButtonDivider.getVisibility());
        assertEquals(View.INVISIBLE, a.totalButtonDivider.getVisibility());

        a.totalButton.performClick();
        waitUntil(() -> "مریم بازیکن".equals(text(a.firstUsername)));
        assertEquals(View.VISIBLE, a.totalButtonDivider.getVisibility());
        assertEquals(2, a.leaderboardRecycler.getAdapter().getItemCount());

        a.closeButton.performClick();
        waitUntil(a::isFinishing);
    }

    @Test
    public void noWinnersShowsSoonAlert() {
        signIn("09120000000");
        LeaderboardActivity a = Robolectric.buildActivity(LeaderboardActivity.class).setup().get();
        // With no leaderboard entries on the server, an alert appears, while the podium name stays
        // empty and the list has no rows.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog soon = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("برنده\u200cهای بازی به زودی اعلام می\u200cشوند.", shadowOf(soon).getMessage().toString());
        assertEquals("", text(a.firstUsername));
        assertEquals(0, a.leaderboardRecycler.getAdapter().getItemCount());
    }

    @Test
    public void failedLoadShowsFailureToast() {
        signIn("09120000000");
        server.failNext("/users/getleaderboard");
        Robolectric.buildActivity(LeaderboardActivity.class).setup();
        waitUntil(() -> "به روز رسانی ناموفق بود".equals(ShadowToast.getTextOfLatestToast()));
        // A count of 1 shows that the failed load is not retried by itself.
        assertEquals(1, server.count("/users/getleaderboard"));
    }
}
