/*
 * Covers the main screen. It shows profile and next-game status, refreshes the status each minute,
 * and offers a join button when a game runs. It also handles an unset name, a blocked user,
 * campaign links, version updates, push reloads, offline replay, the menu buttons, the inbox and
 * double back-press. launch waits until the profile has loaded twice, the version check has run
 * and the status is shown. launchWithCampaign configures the server's campaign fields first.
 */
package com.fenvodor.chimidonigame.game.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.fenvodor.chimidonigame.game.R;
import com.fenvodor.chimidonigame.game.ServerTest;
import com.fenvodor.chimidonigame.game.receiver.FcmMessagingService;
import com.fenvodor.chimidonigame.game.state.prefs.AppPreferences;
import com.fenvodor.chimidonigame.game.ui.game.GameActivity;
import com.fenvodor.chimidonigame.game.ui.info.AboutActivity;
import com.fenvodor.chimidonigame.game.ui.info.UserInfoActivity;
import com.fenvodor.chimidonigame.game.ui.points.PointsActivity;
import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import gameserver.GameServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends ServerTest {
    private static final String PHONE = "09121234567";

    /** Launches and waits until both profile loads (onCreate, onStart) and the status are shown. */
    private MainActivity launch() {
        // Counts are read first because the server's counters add up across launches within one
        // test, as in the version test, which launches twice.
        int profiles = server.count("/users/me"), versions = server.count("/system/version");
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> server.count("/users/me") == profiles + 2 && server.count("/system/version") == versions + 1
                && (a.nextGameTime.getText().length() > 0 || a.btnConnect.getVisibility() == View.VISIBLE));
        // settle lets remaining work finish after the wait, so later assertions do not race the
        // loads.
        settle();
        return a;
    }

    /** An active campaign of that type, worth 20 coins. */
    private MainActivity launchWithCampaign(String type) {
        // These server fields shape the campaign that the main screen reads on launch.
        server.campaignActive = 1;
        server.campaignType = type;
        server.campaignName = "spring";
        server.campaignText = "۲۰ سکه هدیه";
        server.campaignLink = "http://example.com/spring";
        // Worth 20 coins, which the link test later finds on the user's points.
        server.campaignCoins = 20;
        return launch();
    }

    @Test
    public void showsProfileAndNextGameAndKeepsStatusFreshWithoutFlooding() {
        GameServer.User u = signIn(PHONE);
        u.points = 100;
        u.winningsTotal = 25000;
        MainActivity a = launch();
        assertEquals("علی رضایی", a.mainFullName.getText().toString());
        assertEquals("\u0661\u0660\u0660", a.main_curr_points.getText().toString());
        assertEquals("\u0662", a.life_number.getText().toString());
        // The heart image is checked by the resource it was created from.
        assertEquals(R.drawable.heart_red_30, shadowOf(a.life_image.getDrawable()).getCreatedFromResId());
        assertEquals("\u0662\u06f5\u0660\u0660\u0660", a.main_curr_winnings.getText().toString());
        assertEquals("بازی بعدی: شنبه 21:00", a.nextGameTime.getText().toString());
        assertEquals(" جایزه: \u0661\u0660\u0660\u0660\u0660\u0660\u0660 تومان", a.nextGamePrize.getText().toString());
        assertEquals(View.GONE, a.btnConnect.getVisibility());
        // Subscribing to the mainpage topic is what lets the push test below reach this screen.
        assertTrue(FirebaseMessaging.getInstance().isSubscribed("mainpage"));
        // The device info upload is asynchronous, so the test waits for it to reach the server
        // user.
        waitUntil(() -> !server.user(PHONE).deviceInfo.isEmpty());

        // One RefreshRunnable loop reloads the status every minute; the profile is not polled.
        int loads = server.count("/system/nextgame");
        server.inProgress = 1;
        idleFor(60000);
        waitUntil(() -> a.btnConnect.getVisibility() == View.VISIBLE);
        settle();
        assertEquals(loads + 1, server.count("/system/nextgame"));
        // 2 is the two loads of this test's only launch, so a minute of refreshing added no
        // profile request.
        assertEquals(2, server.count("/users/me"));
        // Once a game is in progress, the next-game time is gone and the join button is visible.
        assertEquals(View.GONE, a.nextGameTime.getVisibility());
    }

    @Test
    public void gameInProgressShowsJoinButtonAndOpensGameOnce() {
        signIn(PHONE);
        server.inProgress = 1;
        MainActivity a = launch();
        assertEquals(View.VISIBLE, a.btnConnect.getVisibility());
        // The game screen opens by itself when the status says a game is running; the next check
        // shows it opens once.
        assertEquals(GameActivity.class.getName(), started(a));
        assertNull(started(a));
        int loads = server.count("/system/nextgame");
        idleFor(60000);
        waitUntil(() -> server.count("/system/nextgame") == loads + 1);
        settle();
        // A minute later the status is reloaded, but no second game screen is started on its own.
        assertNull(started(a));
        // The join button still opens the game screen on demand.
        a.btnConnect.performClick();
        idleFor(0);
        assertEquals(GameActivity.class.getName(), started(a));
    }

    @Test
    public void nameNotSetHidesPanelsUntilFirstTimeScreenReturnsOk() {
        GameServer.User u = signIn(PHONE);
        u.nameSet = false;
        // Built directly instead of with launch, since with the name unset the status that launch
        // waits for may never be shown.
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> a.btnSetName.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, a.infoSetName.getVisibility());
        assertEquals(View.GONE, a.mainPanelLayout.getVisibility());
        a.btnSetName.performClick();
        idleFor(0);
        Intent firstTime = shadowOf(a).getNextStartedActivity();
        assertEquals(FirstTimeActivity.class.getName(), firstTime.getComponent().getClassName());

        // The server must report the name as set before the result arrives, since the screen
        // reloads the profile to decide its panels.
        u.nameSet = true;
        shadowOf(a).receiveResult(firstTime, Activity.RESULT_OK, null);
        waitUntil(() -> a.mainPanelLayout.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.btnSetName.getVisibility());
    }

    @Test
    public void blockedUserIsToldAndSignedOut() {
        // A blocked server user makes the profile load end the screen.
        signIn(PHONE).blocked = true;
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(a::isFinishing);
        // idleFor(0) runs queued work so the toast is posted before it is read.
        idleFor(0);
        assertEquals("User BLOCKED", ShadowToast.getTextOfLatestToast());
        AppPreferences session = AppPreferences.getInstance(RuntimeEnvironment.getApplication());
        assertEquals("", session.getToken());
        assertEquals("", session.getPhoneNumber());
    }

    @Test
    public void campaignLinkClaimsCoinsOnceAndOpensItsUrl() {
        signIn(PHONE);
        MainActivity a = launchWithCampaign("LINK");
        assertEquals(View.VISIBLE, a.campaignLink.getVisibility());
        assertEquals(Color.YELLOW, a.campaignLink.getCurrentTextColor());

        a.campaignLink.performClick();
        waitUntil(() -> "سکه اضافه شد".equals(ShadowToast.getTextOfLatestToast()));
        // The claim adds the campaign's 20 coins to the server user's points.
        assertEquals(20, server.user(PHONE).points);
        Intent view = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://example.com/spring", view.getDataString());

        a.campaignLink.performClick();
        idleFor(0);
        // A second tap neither claims again nor opens the link, so the request count stays 1 and
        // nothing starts.
        assertEquals(1, server.count("/users/addcampaigncoins"));
        assertNull(started(a));
    }

    @Test
    public void messageCampaignIsWhiteAndClaimsNothing() {
        signIn(PHONE);
        MainActivity a = launchWithCampaign("MSG");
        // A MSG campaign is shown in white, and tapping it starts nothing and sends no claim.
        assertEquals(Color.WHITE, a.campaignLink.getCurrentTextColor());
        a.campaignLink.performClick();
        idleFor(0);
        assertNull(started(a));
        assertEquals(0, server.count("/users/addcampaigncoins"));
    }

    @Test
    public void versionAboveThisBuildShowsForcedOrOptionalUpdate() {
        signIn(PHONE);
        // A forced version 1000030 above 1000029 gives a dialog that cannot be cancelled and hides
        // its neutral button.
        server.forceVersion = "1000030";
        launch();
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog forced = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(forced.isShowing());
        assertFalse(shadowOf(forced).isCancelable());
        assertEquals(View.GONE, forced.getButton(DialogInterface.BUTTON_NEUTRAL).getVisibility());

        // Resetting makes the next wait see only the dialog from the second launch.
        ShadowAlertDialog.reset();
        server.forceVersion = "1000000";
        // The forced version is now below and the optional version above the build, so the dialog
        // offers a cancel button.
        server.version = "1000030";
        MainActivity a = launch();
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog optional = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("لغو", optional.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
        optional.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(0);
        // Accepting the optional update starts a VIEW intent.
        assertEquals(Intent.ACTION_VIEW, started(a));
    }

    @Test
    public void pushOnMainpageTopicReloadsGameStatus() {
        signIn(PHONE);
        MainActivity a = launch();
        assertEquals(View.GONE, a.btnConnect.getVisibility());
        int loads = server.count("/system/nextgame");
        server.inProgress = 1;
        Intent push = new Intent()
                .putExtra("from", "/topics/mainpage")
                .putExtra("action", "updategamestatus");
        // A message from the mainpage topic with the updategamestatus action makes the open screen
        // reload its status, one more request.
        Robolectric.buildService(FcmMessagingService.class, push).create().startCommand(0, 1);
        waitUntil(() -> a.btnConnect.getVisibility() == View.VISIBLE);
        assertEquals(loads + 1, server.count("/system/nextgame"));
    }

    @Test
    public void offlineLoadsAreQueuedAndReplayedFromNoNetworkDialog() {
        GameServer.User u = signIn(PHONE);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class);
        MainActivity a = c.get();
        // Going offline before setup means the loads that onCreate starts are queued, not sent.
        Runnable online = goOffline(a);
        c.setup();
        awaitNoNetworkDialog(a);
        assertEquals(0, server.count("/users/me"));

        // Without the server's invite text, sharing uses the built-in text with the user's code.
        a.shareButton.performClick();
        idleFor(0);
        // The share intent wraps the text in a chooser, so the text is read from its EXTRA_INTENT.
        Intent builtIn = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(builtIn.getStringExtra(Intent.EXTRA_TEXT).contains("کد کاربری من اینه: " + u.username));

        retryOnline(a, online);
        waitUntil(() -> "علی رضایی".equals(a.mainFullName.getText().toString())
                && server.count("/system/invite-message") == 1);
        // The invite text arrives asynchronously after the replay, so the test waits for shareText
        // before sharing again.
        waitUntil(() -> a.shareText != null);
        a.shareButton.performClick();
        idleFor(0);
        Intent shared = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The server's invite text is a format string, and the user's code fills its placeholder.
        assertEquals(String.format(server.inviteText, u.username), shared.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void buttonsOpenTheirScreensAndEmptyInboxSaysSo() {
        signIn(PHONE);
        MainActivity a = launch();
        a.btnLeaderBoard.performClick();
        a.btnAbout.performClick();
        a.findViewById(R.id.main_points).performClick();
        a.findViewById(R.id.main_prize).performClick();
        a.findViewById(R.id.main_user_info).performClick();
        idleFor(0);
        // getNextStartedActivity gives the most recent start first.
        assertEquals(UserInfoActivity.class.getName(), started(a));
        assertEquals(PrizeActivity.class.getName(), started(a));
        assertEquals(PointsActivity.class.getName(), started(a));
        assertEquals(AboutActivity.class.getName(), started(a));
        assertEquals(LeaderboardActivity.class.getName(), started(a));

        a.inboxIcon.performClick();
        idleFor(0);
        // With no messages, the box shows the empty-inbox text and its backdrop is visible.
        assertEquals("پیغامی پیدا نشد.", ((TextView) a.findViewById(R.id.messageText)).getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.fenvodorMessageBoxBack).getVisibility());

        // Tapped again, the box fades out and back in; frames now keep to the clock, so the
        // fade-in starts while the fade-out still runs and cancels it.
        ShadowChoreographer.setPaused(true);
        a.inboxIcon.performClick();
        idleFor(500);
        assertEquals(View.VISIBLE, a.findViewById(R.id.fenvodorMessageBoxBack).getVisibility());
    }

    @Test
    public void backTwiceWithinTwoSecondsGoesHome() {
        signIn(PHONE);
        MainActivity a = launch();
        a.onBackPressed();
        // The first back press only shows the exit hint.
        assertEquals(a.getString(R.string.app_exit_text), ShadowToast.getTextOfLatestToast());
        // 2100 ms passes the two-second window, so the next press counts as a first press and
        // starts nothing.
        idleFor(2100);
        a.onBackPressed();
        idleFor(0);
        assertNull(started(a));
        a.onBackPressed();
        idleFor(0);
        // A third press within two seconds of the second starts the home screen; the activity does
        // not finish.
        Intent home = shadowOf(a).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertFalse(a.isFinishing());
    }
}
