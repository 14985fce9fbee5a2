/*
 * Runs the home screen: it shows the player's profile, points, lives, winnings, the next game's
 * time and prize, a campaign link and an update prompt. Data is fetched through SystemHelper and
 * UserHelper, each given a callback object built around this activity, and the session holds the
 * profile values that showUserInfo later reads. Each network call first checks connectivity. When
 * the device is offline, the call queues an integer code instead, and onCodes replays it later.
 * onStart registers a local broadcast receiver, subscribes to the "mainpage" messaging topic and
 * refreshes the profile. onStop undoes these steps and stops the periodic refresh loop.
 */
package com.fenvodor.chimidonigame.game.ui;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import androidx.appcompat.widget.AppCompatImageView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.fenvodor.chimidonigame.game.R;
import com.fenvodor.chimidonigame.game.api.SystemHelper;
import com.fenvodor.chimidonigame.game.api.UserHelper;
import com.fenvodor.chimidonigame.game.dto.GameStatusDto;
import com.fenvodor.chimidonigame.game.dto.NotificationDto;
import com.fenvodor.chimidonigame.game.dto.ProfileDto;
import com.fenvodor.chimidonigame.game.listener.GameEvent;
import com.fenvodor.chimidonigame.game.state.AppConfig;
import com.fenvodor.chimidonigame.game.ui.adapter.MessageBoxDialog;
import com.fenvodor.chimidonigame.game.ui.base.BaseTapsellActivity;
import com.fenvodor.chimidonigame.game.ui.game.GameActivity;
import com.fenvodor.chimidonigame.game.ui.inbox.InboxPage;
import com.fenvodor.chimidonigame.game.ui.info.AboutActivity;
import com.fenvodor.chimidonigame.game.ui.info.UserInfoActivity;
import com.fenvodor.chimidonigame.game.ui.points.PointsActivity;
import com.fenvodor.chimidonigame.game.util.view.ViewAnimations;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements GameEvent; no GameEvent method is overridden here, and onCodes overrides the base
 * activity's replay hook for queued offline requests.
 */
public class MainActivity extends BaseTapsellActivity implements
        GameEvent {

    /**
     * Built in initViews from the base class's dialogHost; it shows the notice when the inbox icon
     * is tapped with no notifications.
     */
    private MessageBoxDialog messageBox;
    @BindView(R.id.inboxIcon)
    AppCompatImageView inboxIcon;
    @BindView(R.id.inboxText)
    TextView inboxText;
    @BindView(R.id.inboxIconCounterPlace)
    AppCompatImageView inboxIconCounterPlace;

    /**
     * Set by the first back press and cleared again after a delay, so only a second press inside
     * that window leaves the screen.
     */
    private boolean exitPending = false;

    @BindView(R.id.main_leaderboard)
    Button btnLeaderBoard;
    @BindView(R.id.main_curr_points)
    TextView main_curr_points;
    @BindView(R.id.main_curr_winnings)
    TextView main_curr_winnings;
    @BindView(R.id.btnconnect)
    Button btnConnect;
    @BindView(R.id.btnsetname)
    Button btnSetName;
    @BindView(R.id.main_about)
    Button btnAbout;
    @BindView(R.id.nextGameTime)
    TextView nextGameTime;
    @BindView(R.id.nextGamePrize)
    TextView nextGamePrize;
    @BindView(R.id.main_panel)
    LinearLayout mainPanelLayout;
    @BindView(R.id.main_fullname)
    TextView mainFullName;
    @BindView(R.id.infosetname)
    TextView infoSetName;

    @BindView(R.id.nextGameLayout)
    LinearLayout nextGameLayout;
    @BindView(R.id.win_sponsor_layout)
    LinearLayout mainWinSponsorLayout;
    @BindView(R.id.btnMainShareForCoin)
    Button shareButton;
    /**
     * Created in initMain before any data loads; showUserInfo posts the refresh loop on it and
     * onStop removes it.
     */
    Handler uiHandler;

    /**
     * Only the value "1" makes updateCampaignView show the campaign link; any other value leaves
     * it invisible.
     */
    String campaignVisible = "0";
    /**
     * The value "MSG" marks a text-only campaign: white text, and clicks neither grant coins nor
     * open a URL.
     */
    String campaignType = "";
    String campaignText = "";
    String campaignUrl = "";
    /**
     * Read with Integer.parseInt when the campaign link is clicked, so it must hold a decimal
     * integer before a non-MSG click on an unseen campaign.
     */
    String campaignCount;
    /**
     * Sent to the server as the campaign whose coins should be added.
     */
    String campaignName;
    @BindView(R.id.campaignLink)
    TextView campaignLink;
    @BindView(R.id.main_life_number)
    TextView life_number;
    @BindView(R.id.main_life_image)
    ImageView life_image;

    /**
     * Cleared after the first automatic launch, so later status updates only show the connect
     * button instead of reopening the game.
     */
    private boolean autoConnect = true; // True only at the beginning
    int versionCode = 1000029;
    private LocalBroadcastManager broadcastHelper;

    /**
     * Automatic connection happens only while this stays false.
     */
    boolean gameStarted = false;
    /**
     * When null, the share button builds its default invite text around the user's code.
     */
    String shareText = null;

    /**
     * Starts empty; an empty list makes the inbox icon show a dialog, otherwise the list is handed
     * to InboxPage.
     */
    private ArrayList<NotificationDto> notifications = new ArrayList<>();

    /**
     * Passes the screen name "HomePage" to the base activity.
     */
    public MainActivity() {
        super("HomePage");
    }

    /**
     * Connectivity is checked asynchronously. When offline, code 1 is queued so that onCodes calls
     * this method again later.
     */
    private void addCampaignCoins() {
        networkUtil.isNetworkConnected(this, connected -> {
                    if (connected) {
                        UserHelper.getInstance(MainActivity.this).addCampaignCoins(campaignName, new CoinAddCallback(MainActivity.this));
                    } else {
                        queueCode(1);
                    }
                }
        );
    }

    private void resetState() {
    }

    /**
     * Skips the connectivity check that the other fetches make; VersionCheckCallback receives the
     * result, and onCodes maps code 2 back to this method.
     */
    private void checkForLatestVersion() {
        SystemHelper.getInstance(this).fetchVersion(new VersionCheckCallback(this));
    }

    /**
     * Sends the app to the launcher rather than finishing, so this activity stays alive in its
     * task.
     */
    private void goToHomeScreen() {
        dispatcher.runOnUiThread(() -> {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        });
    }

    /**
     * The session is cleared first, so no profile data survives. finishAffinity then closes this
     * task's activities on the UI thread.
     */
    private void logoutAndExit() {
        session.clear();
        dispatcher.runOnUiThread(this::finishAffinity);
    }

    /**
     * Copies each profile field into the session. The sentinel "NOSHABA" is stored as an empty
     * string, and a null shaba would throw on equals.
     */
    void saveUserInfo(ProfileDto profile) {
        String shaba = profile.getShaba();

        session.setUid(profile.getUid());
        session.setWinnings(profile.getWinnings());
        session.setShaba(shaba.equals("NOSHABA") ? "" : shaba);
        session.setPointsTotal(profile.getPointsTotal());
        session.setReferralCode(profile.getReferralCode());
        session.setNameSet(profile.getNameSet());
        session.setPoints(profile.getPoints());
        session.setUsername(profile.getUsername());
        session.setFirstName(profile.getFirstName());
        session.setLastName(profile.getLastName());
        session.setWinningsTotal(profile.getWinningsTotal());

    }

    /**
     * Code "-3" shows a blocked notice and then logs out and exits. Any other code only shows the
     * server message. errorCode must not be null.
     */
    void handleServerError(String errorCode, String message) {
        if (errorCode.equals("-3")) {
            dispatcher.runOnUiThread(() -> Toast.makeText(this, "User BLOCKED", Toast.LENGTH_LONG).show());
            logoutAndExit();
        } else {
            dispatcher.runOnUiThread(() -> Toast.makeText(this, "Error from server: " + message, Toast.LENGTH_LONG).show());
        }
    }

    /**
     * Fetches the profile through UserInfoCallback; when offline, code 0 is queued for onCodes.
     */
    private void refreshUserStatus() {
        networkUtil.isNetworkConnected(this, connected -> {
            if (connected) {
                UserHelper.getInstance(this).fetchProfile(new UserInfoCallback(this));
            } else {
                queueCode(0);
            }
        });
    }

    /**
     * Runs once from initMain. The game status is not in this list; it is loaded by the refresh
     * loop and by queued code 3.
     */
    private void loadAllData() {
        refreshUserStatus();
        checkForLatestVersion();
        sendUserInfo();
        getInviteMessage();
        onHomeRefresh();
    }

    /**
     * The prize string is converted digit by digit; "50000" from the DTO is shown with each digit
     * replaced from the table in toPersianDigits.
     */
    private void showNextPrize(GameStatusDto status) {
        dispatcher.runOnUiThread(() -> {
            String prize = " جایزه: " + toPersianDigits(status.getNextGamePrize()) + " تومان";
            nextGamePrize.setText(prize);
            nextGamePrize.setVisibility(View.VISIBLE);
        });
    }

    /**
     * When offline, queues code 5; the fetched message goes to InviteMessageCallback.
     */
    private void getInviteMessage() {
        networkUtil.isNetworkConnected(this, connected -> {
            if (connected) {
                SystemHelper.getInstance(this).fetchInviteMessage(new InviteMessageCallback(this));
            } else {
                queueCode(5);
            }
        });
    }

    /**
     * Day and hour are inserted as the DTO gives them, without digit conversion.
     */
    private void showNextGameTime(GameStatusDto status) {
        dispatcher.runOnUiThread(() -> {
            String nextGame = "بازی بعدی: " + status.getNextGameDay() + " " + status.getNextGameHour();
            nextGameTime.setText(nextGame);
            nextGameTime.setVisibility(View.VISIBLE);
        });
    }

    private void onHomeRefresh() {
    }

    /**
     * A game in progress, or a staging build, hides the schedule and shows the connect button.
     * Otherwise the schedule shows and the button hides. The campaign view is refreshed in both
     * cases.
     */
    void updateNextGame(GameStatusDto status) {

        if (status.getInProgress() == 1 || AppConfig.useStaging) {
            dispatcher.runOnUiThread(() -> {
                nextGameTime.setVisibility(View.GONE);
                nextGamePrize.setVisibility(View.GONE);
                btnConnect.setVisibility(View.VISIBLE);
            });
            // Opens the game automatically at most once per activity instance, because autoConnect
            // is cleared right after.
            if (autoConnect && !gameStarted) {
                connectToGame();
                autoConnect = false;
            }
        } else {
            showNextGameTime(status);
            showNextPrize(status);
            dispatcher.runOnUiThread(() -> btnConnect.setVisibility(View.GONE));
        }
        updateCampaignView();
    }

    /**
     * Posted to the UI thread because connectToGame can run from updateNextGame, which is not
     * bound to the UI thread.
     */
    private void openGame() {
        dispatcher.runOnUiThread(() -> {
            startActivity(new Intent(MainActivity.this, GameActivity.class));
            overridePendingTransition(R.anim.push_up_in, R.anim.stay_put);
        });

    }


    private void clearBadge() {
    }

    private void resetBadges() {
        resetState();
        clearBadge();
    }

    /**
     * Passes the current notification list into the intent built by InboxPage.
     */
    private void openInbox() {
        startActivity(InboxPage.createIntent(this, notifications));
    }

    private void showOpeningToast() {
        dispatcher.runOnUiThread(() ->
                Toast.makeText(MainActivity.this, "در حال باز کردن سایت...", Toast.LENGTH_LONG).show());
    }

    /**
     * Records the start both in the base-class click log and as an Adjust event.
     */
    private void trackStartGame() {
        logClick("StartGame");

        AdjustEvent adjustEvent = new AdjustEvent("ADJUST_EVENT_TOKEN");
        Adjust.trackEvent(adjustEvent);
    }

    /**
     * Makes no connectivity check of its own; onCodes maps queued code 3 back here.
     */
    final void loadGameStatus() {
        SystemHelper.getInstance(this).fetchNextGame(new InfoResultCallback(this));
    }

    /**
     * Views and listeners are set up before loadAllData, so that results arriving from the
     * callbacks find bound views and a ready handler.
     */
    private void initMain() {
        initViews();
        uiHandler = new Handler();
        loadAllData();
    }


    private void setAboutListener() {
        btnAbout.setOnClickListener((view -> {
            logClick("About");
            dispatcher.runOnUiThread(() -> {
                startActivity(new Intent(MainActivity.this, AboutActivity.class));
                overridePendingTransition(R.anim.push_up_in, R.anim.stay_put);
            });
        }));
    }

    /**
     * A manual tap ignores autoConnect and always tracks the start and opens the game.
     */
    private void setConnectListener() {
        btnConnect.setOnClickListener((view -> {
            connectToGame();
        }));
    }

    /**
     * Converts the input ASCII string into Persian Unicode String.
     * The digits are converted to Persian ones.
     *
     * @param asciiString is the string which may contain ASCII digits.
     * @return Unicode string containing the input converted to
     * Persian string/digits
     */
    private String toPersianDigits(String asciiString) {
        // Null becomes an empty string, so callers can pass DTO or session values as they are.
        if (asciiString == null) {
            return "";
        }
        // Indexed by a digit's offset from '0', so entry d replaces digit d.
        char[] persianDigits = new char[]{'\u0660', '\u0661', '\u0662', '\u0663', '\u06f4', '\u06f5', '\u06f6', '\u0667', '\u0668', '\u0669'};

        StringBuilder sb = new StringBuilder();
        // Each character is checked in turn: "45" takes table entries 4 and 5, while letters,
        // spaces and other signs are copied unchanged.
        for (int i = 0; i < asciiString.length(); i++) {
            sb.append(Character.isDigit(asciiString.charAt(i))
                    ? persianDigits[asciiString.charAt(i) - '0'] : asciiString.charAt(i));
        }
        return sb.toString();
    }


    private void setLeaderboardListener() {
        btnLeaderBoard.setOnClickListener(v -> {
            logClick("Leaderboard");

            dispatcher.runOnUiThread(() -> {
                startActivity(new Intent(MainActivity.this, LeaderboardActivity.class));
                overridePendingTransition(R.anim.push_up_in, R.anim.stay_put);
            });

        });
    }

    /**
     * Uses request code 0, so a RESULT_OK return makes onActivityResult refresh the profile.
     */
    private void setNameListener() {
        btnSetName.setOnClickListener((view -> {
            logClick("SetName");
            dispatcher.runOnUiThread(() -> {
                startActivityForResult(new Intent(MainActivity.this, FirstTimeActivity.class), 0);
                overridePendingTransition(R.anim.push_up_in, R.anim.stay_put);
            });
        }));
    }

    /**
     * A campaign already marked seen ignores all clicks. An MSG campaign logs the click but stays
     * unseen.
     */
    private void setCampaignListener() {
        campaignLink.setOnClickListener((view -> {
            if (session.isCampaignSeen()) {
                return;
            }
            logClick("CampaignLink");

            if (campaignType.equals("MSG")) {
                return;
            }
            // Coins are requested only for a positive count. For example, "0" skips both the coin
            // request and the profile refresh.
            if (Integer.parseInt(campaignCount) > 0) {
                addCampaignCoins();
                refreshUserStatus();
            }
            // Marked seen before the URL opens, so a second tap cannot add coins again.
            session.setCampaignSeen(true);

            // A URL of zero or one character is treated as absent and nothing is opened.
            if (campaignUrl.length() > 1) {
                dispatcher.runOnUiThread(() -> startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(campaignUrl))));
            }

        }));

    }


    /**
     * Called from each onStart and paired with the unregister in onStop. Both use the same
     * mainPageReceiver instance.
     */
    private void registerCommandReceiver() {
        broadcastHelper = LocalBroadcastManager.getInstance(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.zalsavik.fenvodor.RECEIVE_MAINPAGE_COMMAND");
        broadcastHelper.registerReceiver(mainPageReceiver, filter);
    }


    /**
     * The text is built at tap time, so the current user code from the session is used.
     */
    private void setShareListener() {
        shareButton.setOnClickListener(v -> {
            logClick("Share");
            String uniqueCode = session.getUserCode();
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            String sharePageString = shareText == null ?
                    "جدیداً یک بازی جالب دانلود کردم به اسم چی‌می‌دونی. هر روز ۱۲ سوال ازت می‌پرسه و اگر همه را درست جواب بدی آنی جایزه نقدی می‌بری. فکر کنم خیلی باهاش حال کنی. اگر بعد از ثبت نام کد کاربری من را توش بزنی هر دو سکه می‌گیریم. \n\n" +
                            "کد کاربری من اینه: "
                            + uniqueCode
                            + "\n\nبرای اطلاعات بیشتر و دانلود: \nhttp://www.quizgame.example"
                    : shareText;
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "اپ جالب چی\u200cمی\u200cدونی");
            sendIntent.putExtra(Intent.EXTRA_TEXT, sharePageString);
            dispatcher.runOnUiThread(() -> startActivity(Intent.createChooser(sendIntent, "معرفی از طریق:")));
        });
    }

    /**
     * Creates the dialog helper before the inbox listener that uses it. The three inbox views
     * start hidden through ViewAnimations.
     */
    private void initViews() {
        messageBox = new MessageBoxDialog(dialogHost);
        setLeaderboardListener();
        setAboutListener();
        setConnectListener();
        setNameListener();
        setCampaignListener();
        setShareListener();

        inboxIcon.setOnClickListener(v -> {
            if (notifications.isEmpty()) {
                MessageBoxDialog.MessageParams params = new MessageBoxDialog.MessageParams();
                params.setText("پیغامی پیدا نشد.");
                messageBox.show(params);
            } else {
                openInbox();
            }
        });
        ViewAnimations.hide(inboxIcon);
        ViewAnimations.hide(inboxText);
        ViewAnimations.hide(inboxIconCounterPlace);

    }

    /**
     * Posted to the UI thread because updateNextGame, its only caller here, may run elsewhere.
     */
    private void updateCampaignView() {
        dispatcher.runOnUiThread(() -> {
            if (campaignVisible.equals("1")) {
                if (campaignType.equals("MSG")) {
                    campaignLink.setTextColor(Color.WHITE);
                } else {
                    campaignLink.setTextColor(Color.YELLOW);
                }
                campaignLink.setText(campaignText);
                campaignLink.setVisibility(View.VISIBLE);
            } else {
                campaignLink.setVisibility(View.INVISIBLE);
            }
        });

    }

    /**
     * A nameSet of "0" hides the main panels and shows only the set-name prompt. Any other value,
     * including null, shows the full profile.
     */
    final void showUserInfo() {
        dispatcher.runOnUiThread(() -> {
            String nameSet = session.getNameSet();
            logger.log("showUserInfo", "nameSet", nameSet);
            if ("0".equals(nameSet)) {
                hideMainPanels();
                infoSetName.setVisibility(View.VISIBLE);
                btnSetName.setVisibility(View.VISIBLE);
            } else {
                showMainPanels();
                infoSetName.setVisibility(View.GONE);
                btnSetName.setVisibility(View.GONE);
                String name = session.getFullName();
                mainFullName.setText(name);
                String currentPoints = updateCurrentPoints();

                // The points string from the session must be plain ASCII digits. A null, empty or
                // non-numeric value makes parseInt throw on the UI thread.
                int points = Integer.parseInt(currentPoints);

                // Every 45 points count as one life
                if (points >= 45) {
                    life_image.setImageResource(R.drawable.heart_red_30);
                    // Integer division gives whole lives; for example, 100 points show 100 / 45 =
                    // 2 lives, and 44 points fall to the outline heart with 0.
                    life_number.setText(toPersianDigits(Integer.toString(points / 45)));
                } else {
                    life_image.setImageResource(R.drawable.heart_outline_32);
                    life_number.setText(toPersianDigits("0"));
                }

                String currentPrizes = session.getWinningsTotal();
                main_curr_winnings.setText(toPersianDigits(currentPrizes));
                // Each call restarts the one refresh loop: the posted copy is removed before
                // refreshRunnable is queued again, and onStop removes it.
                uiHandler.removeCallbacks(refreshRunnable);
                uiHandler.post(refreshRunnable);
            }
        });

    }

    private void connectToGame() {
        trackStartGame();
        openGame();
    }

    /**
     * Returns the raw session string for numeric parsing, while the label receives the converted
     * digits.
     */
    private String updateCurrentPoints() {
        String currentPoints = session.getPoints();
        logger.log("updateMainCurrentPoints", "points", currentPoints);
        dispatcher.runOnUiThread(() -> {
            main_curr_points.setText(toPersianDigits(currentPoints));
        });

        return currentPoints;
    }

    /**
     * Makes no connectivity check; onCodes maps queued code 4 back here.
     */
    private void sendUserInfo() {
        UserHelper.getInstance(this).sendUserInfo(this);
    }

    // RefreshRunnable reloads the game status and posts itself again every minute, so the loop
    // goes on until onStop calls removeCallbacks. uiHandler must exist before the first post, and
    // initMain creates it before any data loads.
    private Runnable refreshRunnable = new RefreshRunnable(this);

    /**
     * Also hides the connect button, which showMainPanels does not restore; only updateNextGame
     * makes it visible again.
     */
    public void hideMainPanels(){
        dispatcher.runOnUiThread(() -> {
            mainPanelLayout.setVisibility(View.GONE);
            nextGameLayout.setVisibility(View.GONE);
            btnConnect.setVisibility(View.GONE);
            mainWinSponsorLayout.setVisibility(View.GONE);

        });
    }

    public void showMainPanels(){
        dispatcher.runOnUiThread(() -> {
            mainPanelLayout.setVisibility(View.VISIBLE);
            nextGameLayout.setVisibility(View.VISIBLE);
            mainWinSponsorLayout.setVisibility(View.VISIBLE);

        });
    }

    /**
     * Replays queued offline requests in list order after the base class has handled them. Codes 0
     * to 6 map to the matching fetch or refresh, and other codes are ignored.
     */
    @Override
    public void onCodes(List<Integer> codes) {
        super.onCodes(codes);
        for (Integer code : codes) {
            switch (code) {
                case 0:
                    refreshUserStatus();
                    break;
                case 1:
                    addCampaignCoins();
                    break;
                case 2:
                    checkForLatestVersion();
                    break;
                case 3:
                    loadGameStatus();
                    break;
                case 4:
                    sendUserInfo();
                    break;
                case 5:
                    getInviteMessage();
                    break;
                case 6:
                    onHomeRefresh();
                    break;
            }
        }
    }

    /**
     * Takes a View so it matches the signature Android uses for layout onClick handlers.
     */
    public void closeActivity(View view) {
        logClick("Close");
        dispatcher.runOnUiThread(() -> {
            finish();
            overridePendingTransition(R.anim.stay_put, R.anim.push_down_out);
        });

    }


    /**
     * Created with this activity, so the command handler can call back into it. It is registered
     * only between onStart and onStop.
     */
    private BroadcastReceiver mainPageReceiver = new MainPageCommandHandler(this);

    //Version check
    void showUpdateAlert(final String url) {
        // Cannot be dismissed by back or an outside tap, but offers a cancel button. The positive
        // button opens the given URL in a viewer.
        dispatcher.runOnUiThread(() -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.CustomAlertDialog);
            builder.setIcon(R.drawable.compass);

            builder.setTitle("نسخه جدید");
            builder.setMessage("نسخه جدید چی\u200cمی\u200cدونی برای دانلود موجود است.");
            builder.setCancelable(false);
            builder.setPositiveButton(
                    "دریافت نسخه جدید",
                    (dialog, id) -> {
                        showOpeningToast();
                        dispatcher.runOnUiThread(() -> startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse(url))));
                        dialog.cancel();
                    });

            builder.setNeutralButton("لغو", (dialog, id) -> {
                dialog.cancel();
            });

            logger.log("downloadAlert", "Showing alert dialog: " + "نسخه جدید چی\u200cمی\u200cدونی برای دانلود موجود است.");
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        });

    }


    /**
     * Uses request code 1; onActivityResult refreshes the profile on RESULT_OK.
     */
    public void gotoPointsActivity(View view) {
        logClick("Points");
        dispatcher.runOnUiThread(() -> {
            startActivityForResult(new Intent(MainActivity.this, PointsActivity.class), 1);
            overridePendingTransition(R.anim.push_up_in, R.anim.stay_put);
        });
    }

    /**
     * Shares request code 1 with the points screen, so its result takes the same refresh path.
     */
    public void gotoPrizeActivity(View view) {
        logClick("Prize");
        dispatcher.runOnUiThread(() -> {
            startActivityForResult(new Intent(MainActivity.this, PrizeActivity.class), 1);
            overridePendingTransition(R.anim.push_up_in, R.anim.stay_put);
        });
    }

    public void gotoUserInfoActivity(View view) {
        logClick("UserInfo");
        dispatcher.runOnUiThread(() -> {
            startActivityForResult(new Intent(MainActivity.this, UserInfoActivity.class), 0);
            overridePendingTransition(R.anim.push_up_in, R.anim.stay_put);
        });

    }

    /**
     * Unlike showUpdateAlert, it has no cancel button and cannot be dismissed, so the dialog stays
     * until the download button is tapped.
     */
    void showForceUpdateAlert(final String url) {
        dispatcher.runOnUiThread(() -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.CustomAlertDialog);
            builder.setIcon(R.drawable.compass);
            builder.setTitle("نسخه جدید");
            builder.setMessage("نسخه جدید چی\u200cمی\u200cدونی برای دانلود موجود است.");
            builder.setCancelable(false);
            builder.setPositiveButton(
                    "دریافت نسخه جدید",
                    (dialog, id) -> {
                        showOpeningToast();
                        dispatcher.runOnUiThread(() -> startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse(url))));
                        dialog.cancel();
                    });

            logger.log("downloadForceAlert", "Showing alert dialog: " + "نسخه جدید چی\u200cمی\u200cدونی برای دانلود موجود است.");
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        });

    }


    /**
     * Both request codes lead to the same profile refresh. Any result other than RESULT_OK is
     * ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Check which request we're responding to
        if (requestCode == 0) {
            // Make sure the request was successful
            if (resultCode == RESULT_OK) {
                logger.log("onActivityResult", "back from UserInfo. RESULT_OK");
                refreshUserStatus();

            }
        } else if (requestCode == 1) {
            // Make sure the request was successful
            if (resultCode == RESULT_OK) {
                logger.log("onActivityResult", "back from Points. RESULT_OK");
                refreshUserStatus();

            }
        }
    }


    @Override
    public void onBackPressed() {
        // A second press while the flag is still set moves the app to the home screen instead of
        // finishing the activity.
        if (exitPending) {
            goToHomeScreen();
        } else {
            exitPending = true;
            Toast.makeText(this, getString(R.string.app_exit_text),
                    Toast.LENGTH_SHORT).show();
            // Clears the flag after the delay of 2 passed to the dispatcher, so a later press
            // starts a new two-press cycle.
            dispatcher.runDelayed(() -> exitPending = false, 2f);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before ButterKnife binds the fields, and binding must finish
        // before initMain attaches listeners to them.
        super.onCreate(savedInstanceState);
        logger.log("onCreate", "is called.");
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        initMain();
    }

    @Override
    protected void onPause() {
        logger.log("onPause", "is called.");
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        logger.log("onResume", "is called.");
    }


    @Override
    protected void onStart() {
        super.onStart();
        logger.log("onStart", "is called.");

        // Registered here rather than in onCreate, so onStop can unregister it without a mismatch.
        registerCommandReceiver();

        FirebaseMessaging.getInstance().subscribeToTopic("mainpage");
        // Refreshes the profile on every start, which covers returns from other screens that do
        // not send RESULT_OK.
        refreshUserStatus();
        onHomeRefresh();
        resetBadges();

    }


    @Override
    protected void onStop() {
        logger.log("onStop", "is called.");
        // Undoes each onStart step, and removing the refresh runnable stops the periodic status
        // reload while the screen is hidden.
        broadcastHelper.unregisterReceiver(mainPageReceiver);
        FirebaseMessaging.getInstance().unsubscribeFromTopic("mainpage");
        uiHandler.removeCallbacks(refreshRunnable);

        super.onStop();
    }
}
