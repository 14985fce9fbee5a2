/*
 * Shows the leaderboard for two periods, total and weekly: the first three entries go into fixed
 * podium views and the rest into a RecyclerView. onCreate inflates the layout and binds the views
 * with ButterKnife. setupUi then wires the tab buttons, the recycler and avatar scaling before
 * loadData starts both fetches and shows the session username. Each fetch goes through UserHelper
 * with a callback object; when offline it queues a code that onCodes maps back to the same fetch.
 * All view changes are posted through dispatcher.runOnUiThread.
 */
package com.fenvodor.chimidonigame.game.ui;

import android.app.AlertDialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.fenvodor.chimidonigame.game.R;
import com.fenvodor.chimidonigame.game.api.UserHelper;
import com.fenvodor.chimidonigame.game.state.model.LeaderboardEntry;
import com.fenvodor.chimidonigame.game.ui.base.BaseTapsellActivity;
import com.fenvodor.chimidonigame.game.ui.game.LeaderboardAdapter;
import com.fenvodor.chimidonigame.game.util.PriceFormat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LeaderboardActivity extends BaseTapsellActivity {

    /**
     * Assigned by LeaderboardActivity_ViewBinding during ButterKnife.bind in onCreate; all of
     * these are null before that call and after unbind.
     */
    ImageView closeButton;
    RecyclerView leaderboardRecycler;
    Button weeklyButton;
    View weeklyButtonDivider;
    Button totalButton;
    View totalButtonDivider;
    TextView rank;
    ImageView avatar;
    TextView username;
    TextView balance;
    ImageView firstAvatar;
    TextView firstUsername;
    TextView firstUserBalance;
    ImageView secondAvatar;
    TextView secondUsername;
    TextView secondUserBalance;
    ImageView thirdAvatar;
    TextView thirdUsername;
    TextView thirdUserBalance;


    /**
     * Podium views in rank order, built by initViews; index 0 is first place, so fillTopThree can
     * fill them by loop index.
     */
    private List<TextView> usernameTexts;
    private List<TextView> balanceTexts;
    private LeaderboardAdapter adapter;
    /**
     * Rank and balance per period, read by switchPeriod; they start empty and are package-visible,
     * so other classes in this package can set them.
     */
    String totalRank = "";
    String totalBalance = "";

    String weeklyRank = "";
    String weeklyBalance = "";

    /**
     * Cached entries per period; fillTopThree copies before consuming, so these lists are never
     * shortened here.
     */
    List<LeaderboardEntry> totalEntries = new ArrayList<>();
    List<LeaderboardEntry> weeklyEntries = new ArrayList<>();

    private enum Period {
        Weekly,
        Total
    }

    /**
     * Starts at Total, so tapping the total button does nothing in switchPeriod until the weekly
     * tab has been chosen once.
     */
    private Period period = Period.Total;

    private void initViews() {
        // Must run after ButterKnife.bind, or the lists would hold nulls; Arrays.asList gives
        // fixed-size lists of exactly three views.
        usernameTexts = Arrays.asList(firstUsername, secondUsername, thirdUsername);
        balanceTexts = Arrays.asList(firstUserBalance, secondUserBalance, thirdUserBalance);
    }

    private void initAll() {
        // Order matters: setupUi creates the adapter that fillTopThree later hands rows to, so UI
        // setup must come before the data loads.
        setupUi();
        loadData();
    }

    private void setupCloseButton() {
        // Finishes without the slide-down exit animation that closeActivity applies.
        closeButton.setOnClickListener(view -> dispatcher.runOnUiThread(this::finish));
    }

    private void loadData() {
        getLeaderBoard();
        getWeeklyLeaderBoard();
        loadUsername();
    }

    private void setupRecycler() {
        leaderboardRecycler.setLayoutManager(new LinearLayoutManager(this));
        leaderboardRecycler.setItemAnimator(new DefaultItemAnimator());
        adapter = new LeaderboardAdapter(-1, 4);
        leaderboardRecycler.setAdapter(adapter);
    }

    private void setupTotalButton() {
        totalButton.setOnClickListener(view -> switchPeriod(Period.Total));
    }

    private void setupUi() {
        initViews();
        setupWeeklyButton();
        setupTotalButton();
        setupRecycler();
        setupCloseButton();
        setupAvatars();
    }

    private void setupWeeklyButton() {
        weeklyButton.setOnClickListener(view -> switchPeriod(Period.Weekly));
    }

    private void loadUsername() {
        dispatcher.runOnUiThread(() -> {
            username.setText(session.getUsername());
        });
    }

    private void scaleAvatarOnLayout(final ImageView avatar, float height) {
        // Defers the sizing to an ImageSizeListener that fires on global layout, once the avatar
        // has been laid out.
        avatar.getViewTreeObserver().addOnGlobalLayoutListener(new ImageSizeListener(this, avatar, height));
    }

    private void switchPeriod(Period period) {
        // Re-selecting the current period returns early, so repeated taps neither refetch nor
        // redraw.
        if (this.period == period)
            return;
        this.period = period;
        List<LeaderboardEntry> entries = new ArrayList<>();

        int weeklyDividerVisibility = View.INVISIBLE;
        int totalDividorVisibility = View.VISIBLE;

        if (period == Period.Weekly) {
            // Starts a weekly refetch, but the podium and list below are filled from whatever
            // weeklyEntries holds right now.
            getWeeklyLeaderBoard();
            entries.addAll(weeklyEntries);
            logger.log("callPage", "weeklyRank", weeklyRank);
            dispatcher.runOnUiThread(() -> {
                rank.setText(PriceFormat.formatPrice(weeklyRank));
                // The user's own balance gets this suffix appended; formatBalance strips the same
                // suffix from entry balances.
                balance.setText(String.format("%s تومان", weeklyBalance));
            });

            // Only the selected tab's divider shows; INVISIBLE keeps the other divider's layout
            // space, so the tabs do not shift.
            weeklyDividerVisibility = View.VISIBLE;
            totalDividorVisibility = View.INVISIBLE;
        } else {
            entries.addAll(totalEntries);
            logger.log("callPage", "totalRank", totalRank);
            dispatcher.runOnUiThread(() -> {
                rank.setText(PriceFormat.formatPrice(totalRank));
                balance.setText(String.format("%s تومان", totalBalance));
            });
        }
        // Lambdas capture only effectively final locals, and both visibility variables were
        // reassigned above, so they are copied first.
        int finalTotalDividorVisibility = totalDividorVisibility;
        int finalWeeklyDividerVisibility = weeklyDividerVisibility;
        dispatcher.runOnUiThread(() -> {
            weeklyButtonDivider.setVisibility(finalWeeklyDividerVisibility);
            totalButtonDivider.setVisibility(finalTotalDividorVisibility);
        });

        fillTopThree(entries);
    }

    void fillTopThree(List<LeaderboardEntry> entries) {
        // Works on a copy, so removing consumed entries never touches totalEntries or
        // weeklyEntries.
        List<LeaderboardEntry> mutableEntries = new ArrayList<>(entries);
        for (int index = 0; index < 3; index++) {
            LeaderboardEntry entry;
            // Missing podium slots get a placeholder with an empty username and balance; for
            // example, one entry gives one real slot and two blank ones.
            if (mutableEntries.size() == 0) {
                entry = new LeaderboardEntry("", "", R.drawable.user_happy);
            } else {
                entry = mutableEntries.get(0);
                mutableEntries.remove(0);
            }
            // Per-iteration locals make each posted lambda set its own slot rather than the last
            // one.
            TextView usernameText = usernameTexts.get(index);
            String entryUsername = entry.getUsername();
            TextView balanceText = balanceTexts.get(index);
            String entryBalance = formatBalance(entry.getBalance());
            dispatcher.runOnUiThread(() -> {
                usernameText.setText(entryUsername);
                balanceText.setText(entryBalance);
            });
        }
        // Only entries after the first three reach the list: 10 entries leave 7 rows, and three or
        // fewer leave it empty.
        adapter.setItems(mutableEntries);
    }

    final String formatBalance(String toParse) {
        // Removing the suffix first makes a balance with or without it format to the same number.
        String value = toParse.replace(" تومان", "");
        value = PriceFormat.formatPrice(value);
        return value;
    }

    void showWinnersSoonAlert() {
        dispatcher.runOnUiThread(() -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.CustomAlertDialog);
            builder.setIcon(R.drawable.user_happy);
            builder.setTitle("چیزدون\u200cها");
            builder.setMessage("برنده\u200cهای بازی به زودی اعلام می\u200cشوند.");
            builder.setNeutralButton("خب", (dialog, which) -> dialog.cancel());
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        });
    }

    /**
     * Fetches the total leaderboard; offline, it queues code 0 so onCodes
     * retries it later.
     */
    public void getLeaderBoard() {
        logger.log("getLeaderBoard", "is called.");
        networkUtil.isNetworkConnected(this, available -> {
            if (available) {
                UserHelper.getInstance(this).fetchLeaderboard(new LeaderboardRankCallback(this));
            } else {
                // Code 0 maps back to getLeaderBoard in onCodes.
                queueCode(0);
            }
        });
    }

    public void getWeeklyLeaderBoard() {
        logger.log("getWeeklyLeaderBoard", "is called.");
        networkUtil.isNetworkConnected(this, available -> {
            if (available) {
                UserHelper.getInstance(this).fetchWeeklyLeaderboard(new WeeklyRankCallback(this));
            } else {
                queueCode(1);
            }
        });
    }

    public void showUpdateFailed() {
        dispatcher.runOnUiThread(() -> {
            Toast.makeText(LeaderboardActivity.this, "به روز رسانی ناموفق بود", Toast.LENGTH_SHORT).show();
        });
    }

    public void setupAvatars() {
        // The first-place avatar gets a larger factor than second and third, which share one.
        scaleAvatarOnLayout(firstAvatar, 0.27331f);
        scaleAvatarOnLayout(secondAvatar, 0.19775f);
        scaleAvatarOnLayout(thirdAvatar, 0.19775f);
    }

    @Override
    public void onCodes(List<Integer> codes) {
        // Base handling runs first, then each code replays its fetch; unknown codes are ignored,
        // and a code queued twice fetches twice.
        super.onCodes(codes);
        for (int code : codes) {
            switch (code) {
                case 1:
                    getWeeklyLeaderBoard();
                    break;
                case 0:
                    getLeaderBoard();
                    break;
            }
        }
    }

    public void closeActivity(View view) {
        dispatcher.runOnUiThread(() -> {
            finish();
            overridePendingTransition(R.anim.stay_put, R.anim.push_down_out);
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before bind, since the binding looks views up in it, and bind
        // must precede initAll, which reads every bound field.
        setContentView(R.layout.activity_leaderboard);
        ButterKnife.bind(this);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        initAll();
    }
}
