/*
 * Exercises BillingHelper directly on a bare Activity, with setup required to succeed first. A
 * life_5 purchase paid in advance through markPaid must reach the purchase listener and then be
 * consumed. Once the helper is disposed, a query is refused with IllegalStateException.
 */
package com.fenvodor.chimidonigame.game.util;

import android.app.Activity;

import com.farsitel.bazaar.BazaarStore;
import com.fenvodor.chimidonigame.game.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The store's answers the screens cannot show: a paid purchase reaching the purchase listener, and
 * a disposed helper. The unpaid, paid-later and no-store paths go through PointsActivityTest.
 */
public class BillingHelperTest extends ServerTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Waits for the setup callback and asserts success, so each test starts with a ready helper.
     */
    private BillingHelper setUp() {
        BillingHelper helper = new BillingHelper(activity, "KEY");
        AtomicReference<BillingResult> setup = new AtomicReference<>();
        helper.startSetup(setup::set);
        waitUntil(() -> setup.get() != null);
        assertTrue(setup.get().isSuccess());
        return helper;
    }

    @Test
    public void purchasePaidBeforehandReachesTheListener() {
        BillingHelper helper = setUp();
        // No unpaid order exists yet, so markPaid records a prepaid entry, and the store's buy
        // then answers RESULT_OK with the purchase data at once.
        BazaarStore.markPaid(RuntimeEnvironment.getApplication().getPackageName(), "life_5");
        AtomicReference<Purchase> purchase = new AtomicReference<>();
        // The listener stores the purchase only on success; a failed result stores null, leaving
        // the wait below unmet.
        helper.launchPurchaseFlow(activity, "life_5", 0, (result, p) -> purchase.set(result.isSuccess() ? p : null), "payload-string");
        waitUntil(() -> purchase.get() != null);
        assertEquals("life_5", purchase.get().getSku());
        AtomicReference<BillingResult> consumed = new AtomicReference<>();
        // Consuming removes the item from the store's owned items, so the same sku could be bought
        // again.
        helper.consumeAsync(purchase.get(), (p, result) -> consumed.set(result));
        waitUntil(() -> consumed.get() != null);
        assertTrue(consumed.get().isSuccess());
    }

    @Test
    public void disposedHelperRefusesFurtherCalls() {
        BillingHelper helper = setUp();
        helper.dispose();
        // The query must throw on its own; reaching the fail line or the callback fails the test.
        try {
            helper.queryInventoryAsync((result, inv) -> fail("disposed"));
            fail("a disposed helper must throw");
        } catch (IllegalStateException expected) {
        }
    }
}
