/*
 * Tests the points shop end to end. It covers the package list with old and new prices and the
 * invite share. It covers store purchases that grant lives only once paid and are granted once,
 * and coin payments through Dokan's payment activity and its JavaScript bridge. It also covers the
 * ad button with its cool-down. The activity controller is kept in a field so a test can pause and
 * resume the screen, and tearDown destroys it and resets the static store and cool-down values
 * that tests change.
 */
package com.fenvodor.chimidonigame.game.ui.points;

import android.content.Intent;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.farsitel.bazaar.BazaarStore;
import com.fenvodor.chimidonigame.game.R;
import com.fenvodor.chimidonigame.game.ServerTest;
import com.fenvodor.chimidonigame.game.state.prefs.AppPreferences;
import com.zalsavik.dokan.sdk.activity.PurchaseActivity;
import com.zalsavik.dokan.sdk.bridge.PurchaseBridge;
import com.zalsavik.dokan.sdk.core.Dokan;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import gameserver.GameServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The points screen and the Dokan payment screen against the stand-in server,
 * with the store, Dokan and Tapsell stand-ins: nothing is granted unless a test marks it paid.
 */
public class PointsActivityTest extends ServerTest {
    /**
     * One number for every test, so server.user(PHONE) reads the account that open() signed in.
     */
    private static final String PHONE = "09125556677";
    private ActivityController<PointsActivity> controller;
    private PointsActivity activity;
    private GameServer.User user;

    @After
    public void tearDown() {
        // The installed flag and the cool-down are static, so they are reset here, or a test that
        // changed them would affect the next one.
        if (controller != null) controller.pause().stop().destroy();
        BazaarStore.setInstalled(true);
        AppPreferences.TapsellTimeManager.coolDownSeconds = 3600;
    }

    /** Signs in, opens the points screen and waits for the package list and the invite text. */
    private void open() {
        user = signIn(PHONE);
        controller = Robolectric.buildActivity(PointsActivity.class).setup();
        activity = controller.get();
        // The three packages and the share text arrive asynchronously; the short idle then lets
        // the list bind its rows, since row() needs laid-out view holders.
        waitUntil(() -> activity.skuAdapter.getItemCount() == 3 && activity.shareText != null);
        idleFor(100);
    }

    /**
     * findViewHolderForAdapterPosition returns null for a position not yet laid out, so calling
     * this too early throws NullPointerException.
     */
    private View row(int position) {
        RecyclerView list = activity.findViewById(R.id.skuList);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * True only when the message box is visible and the text under the messageText id, searched
     * from the window's decor view, equals the message exactly.
     */
    private boolean messageShown(String message) {
        return activity.findViewById(R.id.fenvodorMessageBoxBack).getVisibility() == View.VISIBLE
                && text(activity.getWindow().getDecorView(), R.id.messageText).equals(message);
    }

    @Test
    public void listsPackagesSharesInviteAndGrantsNothingUnpaid() {
        open();
        View first = row(0);
        // The first package shows one life and 5,000 with a thousands separator, and its old price
        // 6,000 carries exactly one StrikethroughSpan.
        assertEquals("1", text(first, R.id.lifeIconNumber));
        assertEquals("5,000 تومان", text(first, R.id.price));
        TextView old = first.findViewById(R.id.originalPrice);
        assertEquals("6,000 تومان", old.getText().toString());
        assertEquals(1, ((Spanned) old.getText()).getSpans(0, old.length(), StrikethroughSpan.class).length);

        activity.findViewById(R.id.btnInvite).performClick();
        // The invite starts a chooser whose EXTRA_INTENT is the share intent, and its text must
        // contain this user's username.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(user.username));

        // The store answers unpaid: nothing is owned, so returning to the screen consumes nothing.
        first.findViewById(R.id.claimButton).performClick();
        settle();
        // Pausing and resuming stands for leaving to the store and coming back to the screen.
        controller.pause().resume();
        settle();
        // With no grant request and zero points, the unpaid answer is shown to grant nothing.
        assertEquals(0, server.count("/users/addmypurchase"));
        assertEquals(0, server.user(PHONE).points);

        // With the store reported absent, BazaarStore.bind() gives null, and the click must end in
        // the not-installed toast.
        BazaarStore.setInstalled(false);
        first.findViewById(R.id.claimButton).performClick();
        idleFor(10);
        assertEquals("کافه بازار نصب نیست!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void paidPackageIsConsumedAndGrantedOnce() {
        open();
        // The click places an unpaid order for life_3; markPaid then pays that latest order, and
        // the resume lets the screen find it owned.
        row(1).findViewById(R.id.claimButton).performClick();
        settle();
        BazaarStore.markPaid(activity.getPackageName(), "life_3");
        controller.pause().resume();

        // Three lives are worth 3 * GameServer.LIFE points; the wait ends only once both the
        // server grant and the success message are present.
        waitUntil(() -> server.user(PHONE).points == 3 * GameServer.LIFE
                && messageShown("خرید شما موفقیت آمیز بود. جان به حساب کاربری شما اضافه شد"));
        assertEquals(1, server.user(PHONE).purchases.size());
        // Only the sku prefix of the recorded purchase is checked, not what follows the colon.
        assertTrue(server.user(PHONE).purchases.get(0).startsWith("life_3:"));

        // Consumed: the next return to the screen finds nothing owned.
        controller.pause().resume();
        settle();
        // The count staying at one shows that the same purchase is never granted twice.
        assertEquals(1, server.count("/users/addmypurchase"));
    }

    @Test
    public void dokanPaymentIsGrantedOnlyWhenPaidAndCancelShowsError() {
        open();
        // The test builds PurchaseActivity from the very intent the screen started, so the payment
        // page gets the same extras.
        activity.findViewById(R.id.btnBuyCoins).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PurchaseActivity.class.getName(), intent.getComponent().getClassName());
        PurchaseActivity dokan = Robolectric.buildActivity(PurchaseActivity.class, intent).setup().get();
        WebView web = findWebView(dokan.getWindow().getDecorView());
        // The test waits until the WebView has the JavaScript interface named PurchaseBridge, then
        // calls it directly as the page's script would.
        waitUntil(() -> shadowOf(web).getJavascriptInterface("PurchaseBridge") != null);
        PurchaseBridge bridge = (PurchaseBridge) shadowOf(web).getJavascriptInterface("PurchaseBridge");

        // An order Dokan has not marked paid must never reach the grant: no adddokancoins request
        // is made.
        bridge.purchaseComplete("order-unpaid", 20);
        settle();
        assertEquals(0, server.count("/users/adddokancoins"));

        // With the order marked paid first, the 20 coins must show on the server, in the message
        // and in the locally stored points string.
        Dokan.markOrderPaid("order-1", 20);
        bridge.purchaseComplete("order-1", 20);
        waitUntil(() -> messageShown("20 سکه به حساب شما اضافه شد")
                && "20".equals(AppPreferences.getInstance(activity).getPoints()));
        assertEquals(20, server.user(PHONE).points);
        assertTrue(server.user(PHONE).dokanOrders.contains("order-1"));

        // Closing ends in the cancel callback, shown as the onCancel toast; the count stays at
        // one, so closing grants nothing more.
        bridge.closeDokan();
        waitUntil(() -> "onCancel".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, server.count("/users/adddokancoins"));
    }

    @Test
    public void dokanScreenInARestartedProcessClosesWithoutCallback() {
        // The process died during the payment: no callback when the deep link, the user or the
        // page returns.
        PurchaseActivity.setCallback(null);
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("dokan://token=order-1&status=20"));
        assertTrue(Robolectric.buildActivity(PurchaseActivity.class, link).setup().get().isFinishing());
        PurchaseActivity page = Robolectric.buildActivity(PurchaseActivity.class).setup().get();
        // Back is delivered as a key-down event straight to onKeyDown.
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(page.isFinishing());
        page = Robolectric.buildActivity(PurchaseActivity.class).setup().get();
        WebView web = findWebView(page.getWindow().getDecorView());
        waitUntil(() -> shadowOf(web).getJavascriptInterface("PurchaseBridge") != null);
        ((PurchaseBridge) shadowOf(web).getJavascriptInterface("PurchaseBridge")).purchaseComplete("order-1", 20);
        assertTrue(page.isFinishing());
    }

    @Test
    public void watchedAdPaysCoinsAndCoolsDownTheButton() {
        // Real seconds (Timer and wall clock), with room for a slow machine before the first look.
        AppPreferences.TapsellTimeManager.coolDownSeconds = 3;
        open();
        View adButton = activity.findViewById(R.id.btnWatchAd);
        TextView countdown = activity.findViewById(R.id.adCountdown);
        assertTrue(adButton.isEnabled());

        adButton.performClick();
        // The claim count and the disabled button are awaited together, and the coins granted must
        // equal the server's tapsellCoins setting.
        waitUntil(() -> server.user(PHONE).tapsellClaims == 1 && !adButton.isEnabled());
        assertEquals(server.tapsellCoins, server.user(PHONE).points);
        assertEquals(View.VISIBLE, countdown.getVisibility());
        // The countdown reads mm:ss, and when it is read one to three seconds are left, hence the
        // pattern 00:0[1-3].
        assertTrue(countdown.getText().toString().matches("00:0[1-3]"));

        // Once the cool-down runs out, the button is enabled, the countdown hidden and the stored
        // time window no longer valid.
        waitUntil(adButton::isEnabled);
        assertEquals(View.GONE, countdown.getVisibility());
        assertFalse(AppPreferences.getInstance(activity).getTapsellTimeManager().isValid());
    }

    /**
     * Depth-first search of the view tree; it returns the first WebView found, or null when there
     * is none.
     */
    private static WebView findWebView(View view) {
        if (view instanceof WebView) return (WebView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
