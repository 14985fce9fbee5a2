/*
 * Drives the profile screen against the server that ServerTest provides. The tests check that the
 * stored names and user code are shown, and that saving an edited name finishes with RESULT_OK.
 * They also check that the buttons open the referral, exit, rules and privacy screens, and that a
 * short name, a failed request or a lost network leaves the name unsaved until a retry. Each test
 * signs in first and reads results from the server's user objects and its per-path request counts.
 */
package com.fenvodor.chimidonigame.game.ui.info;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.widget.TextView;

import com.fenvodor.chimidonigame.game.R;
import com.fenvodor.chimidonigame.game.ServerTest;
import com.fenvodor.chimidonigame.game.ui.ExitActivity;
import com.fenvodor.chimidonigame.game.ui.ReferredByActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import gameserver.GameServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UserInfoActivityTest extends ServerTest {

    /**
     * setup() runs create, start, resume and makes the views visible, so the fields are filled
     * before any assertion reads them.
     */
    private UserInfoActivity launch() {
        return Robolectric.buildActivity(UserInfoActivity.class).setup().get();
    }

    /**
     * Clicks the button and returns what awaitStarted gives for the started activity, which the
     * callers compare with class names.
     */
    private String opened(UserInfoActivity a, int button) {
        a.findViewById(button).performClick();
        return awaitStarted(a);
    }

    @Test
    public void showsStoredProfileAndSavesNames() {
        GameServer.User u = signIn("09121234567");
        UserInfoActivity a = launch();
        // This test does not set these names, so they must match the profile the server holds for
        // this number.
        assertEquals("علی", a.userInfoFirstName.getText().toString());
        assertEquals("رضایی", a.userInfoLastName.getText().toString());
        assertEquals("کد کاربری شما: " + u.username, a.userIdCode.getText().toString());

        a.userInfoFirstName.setText("مریم");
        a.btnUserInfoSend.performClick();
        // The save is asynchronous, so the result code and the server's copy of the user are read
        // only after the activity has finished.
        waitUntil(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("مریم", u.firstname);
    }

    @Test
    public void opensReferralRulesPrivacyAndSignOut() {
        signIn("09121234567");
        UserInfoActivity a = launch();
        // Three buttons are checked only by the class they start; the privacy page is built and
        // driven below.
        assertEquals(ReferredByActivity.class.getName(), opened(a, R.id.btnUserIdForCoin));
        assertEquals(ExitActivity.class.getName(), opened(a, R.id.exitButton));
        assertEquals(HtmlInfoActivity.class.getName(), opened(a, R.id.rulesInfoButton));

        // The privacy page shows its text and, having no callback, just slides away when closed.
        a.findViewById(R.id.privacyInfoButton).performClick();
        // Waiting on peek leaves the intent queued; getNextStartedActivity then removes it, so the
        // page is built from that exact intent.
        waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent privacy = shadowOf(a).getNextStartedActivity();
        HtmlInfoActivity page = Robolectric.buildActivity(HtmlInfoActivity.class, privacy).setup().get();
        // Html.fromHtml drops the markup, so the plain-string comparison proves the page rendered
        // the privacy resource and not raw HTML.
        assertEquals(Html.fromHtml(page.getString(R.string.privacy_info)).toString(),
                ((TextView) page.findViewById(R.id.htmlInfoText)).getText().toString());
        page.closeActivity(null);
        assertTrue(page.isFinishing());
        assertNull(shadowOf(page).getNextStartedActivity());
        assertEquals(R.anim.push_down_out, shadowOf(page).getPendingTransitionExitAnimationResourceId());
    }

    @Test
    public void shortNamesShowErrorsAndSendNothing() {
        signIn("09121234567");
        UserInfoActivity a = launch();
        // Only the last name is cut to one letter while the first keeps its stored value, so only
        // the last-name field may carry an error.
        a.userInfoLastName.setText("ر");
        a.btnUserInfoSend.performClick();
        waitUntil(() -> "به روز رسانی ناموفق بود".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(a.userInfoLastName.getError());
        assertNull(a.userInfoFirstName.getError());
        // A count of zero on the update path proves the check stops the save before any request is
        // sent.
        assertEquals(0, server.count("/users/updateme"));
    }

    @Test
    public void serverErrorShowsFailureAndSaveCanBeRetried() {
        GameServer.User u = signIn("09121234567");
        UserInfoActivity a = launch();
        a.userInfoFirstName.setText("مریم");
        // Only the next update request is failed, so the second click below can go through.
        server.failNext("/users/updateme");
        a.btnUserInfoSend.performClick();
        waitUntil(() -> "به روز رسانی ناموفق بود".equals(ShadowToast.getTextOfLatestToast()));
        // After the failure the send button must be enabled again and the latest dialog closed, so
        // that a retry is possible.
        assertTrue(a.btnUserInfoSend.isEnabled());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        a.btnUserInfoSend.performClick();
        waitUntil(a::isFinishing);
        assertEquals("مریم", u.firstname);
    }

    @Test
    public void offlineSaveIsQueuedAndReplayed() {
        GameServer.User u = signIn("09121234567");
        UserInfoActivity a = launch();
        // goOffline returns the action that restores the network; it is handed to retryOnline
        // below so the held save can run.
        Runnable online = goOffline(a);
        a.userInfoFirstName.setText("مریم");
        a.btnUserInfoSend.performClick();
        awaitNoNetworkDialog(a);
        // While offline no update request reaches the server; the save waits until retryOnline.
        assertEquals(0, server.count("/users/updateme"));

        retryOnline(a, online);
        waitUntil(a::isFinishing);
        assertEquals("مریم", u.firstname);
    }
}
