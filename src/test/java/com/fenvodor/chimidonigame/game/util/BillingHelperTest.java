package com.fenvodor.chimidonigame.game.util;

import android.app.Activity;

import com.farsitel.bazaar.BazaarStore;
import com.fenvodor.chimidonigame.game.ServerTest;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class BillingHelperTest extends ServerTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final String pkg = RuntimeEnvironment.getApplication().getPackageName();

    @After
    public void storeBack() {
        BazaarStore.setInstalled(true);
    }

    private BillingHelper setUp() {
        BillingHelper helper = new BillingHelper(activity, "KEY");
        AtomicReference<BillingResult> setup = new AtomicReference<>();
        helper.startSetup(setup::set);
        waitUntil(() -> setup.get() != null);
        assertTrue(setup.get().isSuccess());
        return helper;
    }

    private Inventory inventory(BillingHelper helper) {
        AtomicReference<Inventory> inventory = new AtomicReference<>();
        helper.queryInventoryAsync((result, inv) -> inventory.set(result.isSuccess() ? inv : null));
        waitUntil(() -> inventory.get() != null);
        return inventory.get();
    }

    @Test
    public void unpaidPurchaseOwnsNothingUntilPaidThenConsumesOnce() {
        BillingHelper helper = setUp();
        AtomicReference<BillingResult> bought = new AtomicReference<>();
        AtomicReference<Purchase> purchase = new AtomicReference<>();
        helper.launchPurchaseFlow(activity, "life_3", 0, (result, p) -> {
            purchase.set(p);
            bought.set(result);
        }, "payload-string");
        waitUntil(() -> bought.get() != null);
        assertTrue(bought.get().isFailure());
        assertNull(purchase.get());
        assertNull(inventory(helper).getPurchase("life_3"));

        BazaarStore.markPaid(pkg, "life_3");
        Purchase owned = inventory(helper).getPurchase("life_3");
        assertNotNull(owned);
        assertEquals("payload-string", owned.getPayload());
        assertEquals(owned.getPayload(), owned.getDeveloperPayload());

        AtomicReference<BillingResult> consumed = new AtomicReference<>();
        helper.consumeAsync(owned, (p, result) -> consumed.set(result));
        waitUntil(() -> consumed.get() != null);
        assertTrue(consumed.get().isSuccess());
        assertNull(inventory(helper).getPurchase("life_3"));

        AtomicReference<BillingResult> again = new AtomicReference<>();
        helper.consumeAsync(owned, (p, result) -> again.set(result));
        waitUntil(() -> again.get() != null);
        assertTrue(again.get().isFailure());
    }

    @Test
    public void purchasePaidBeforehandReachesTheListener() {
        BillingHelper helper = setUp();
        BazaarStore.markPaid(pkg, "life_5");
        AtomicReference<Purchase> purchase = new AtomicReference<>();
        helper.launchPurchaseFlow(activity, "life_5", 0, (result, p) -> purchase.set(result.isSuccess() ? p : null), "payload-string");
        waitUntil(() -> purchase.get() != null);
        assertEquals("life_5", purchase.get().getSku());
        AtomicReference<BillingResult> consumed = new AtomicReference<>();
        helper.consumeAsync(purchase.get(), (p, result) -> consumed.set(result));
        waitUntil(() -> consumed.get() != null && consumed.get().isSuccess());
    }

    @Test
    public void setupFailsWithoutTheStoreAndAfterDispose() {
        BazaarStore.setInstalled(false);
        try {
            new BillingHelper(activity, "KEY").startSetup(result -> fail("no store, no answer"));
            fail("setup without the store must throw");
        } catch (IllegalStateException expected) {
        }
        BazaarStore.setInstalled(true);
        BillingHelper helper = setUp();
        helper.dispose();
        try {
            helper.queryInventoryAsync((result, inv) -> fail("disposed"));
            fail("a disposed helper must throw");
        } catch (IllegalStateException expected) {
        }
    }
}
