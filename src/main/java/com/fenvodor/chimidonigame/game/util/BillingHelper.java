package com.fenvodor.chimidonigame.game.util;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.farsitel.bazaar.BazaarStore;

import java.util.ArrayList;

/**
 * In-app billing through Cafe Bazaar (version 3 of its billing service): set up, buy, list what the
 * user owns and consume it. Every answer reaches its listener on the main thread; store calls that
 * can take time run on a worker thread first.
 */
public class BillingHelper {
    /**
     * The one code that counts as success, used by BillingResult.isSuccess too.
     */
    static final int RESULT_OK = BazaarStore.RESULT_OK;
    private static final int API_VERSION = 3;

    private final Context context;
    /**
     * Every listener is called through this handler, so it runs on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Logger logger = new Logger(BillingHelper.class);
    private BazaarStore store;
    private boolean disposed = false;

    /**
     * @param base64PublicKey the app's public key from the store's developer panel; purchase
     *                        signatures are not checked against it, as the store here signs none
     */
    public BillingHelper(Context ctx, String base64PublicKey) {
        // Keeps the application context, so the helper holds no activity. The key is not stored.
        context = ctx.getApplicationContext();
    }

    /**
     * Binds to the store and checks that it sells in-app items to this app.
     *
     * @throws IllegalStateException when the store is not installed or the helper was disposed of
     */
    public void startSetup(final OnIabSetupFinishedListener listener) {
        checkNotDisposed();
        // Setup runs once per helper; a second call throws.
        if (store != null) throw new IllegalStateException("BillingHelper is already set up.");
        final BazaarStore bound = BazaarStore.bind();
        if (bound == null) throw new IllegalStateException("Cafe Bazaar is not installed.");
        store = bound;
        // The support check runs on the caller's thread. The answer is still posted, so the
        // listener never runs inside startSetup.
        final int response = store.isBillingSupported(API_VERSION, context.getPackageName(), BazaarStore.ITEM_TYPE_INAPP);
        mainHandler.post(() -> listener.onIabSetupFinished(response == RESULT_OK
                ? new BillingResult(response, "Setup successful.")
                : new BillingResult(response, "Error checking for billing v3 support.")));
    }

    /**
     * Buys one item; the store's answer comes to the listener: a purchase when it is paid, a failure
     * when it is not.
     */
    public void launchPurchaseFlow(Activity act, String sku, int requestCode, final PurchaseFinishedListener listener, String extraData) {
        checkSetupDone("launchPurchaseFlow");
        logger.log("launchPurchaseFlow", "sku", sku, "requestCode", requestCode, "activity", act.getClass().getSimpleName());
        // buy runs on the caller's thread, unlike the inventory query and consume.
        final Bundle answer = store.buy(context.getPackageName(), sku, BazaarStore.ITEM_TYPE_INAPP, extraData);
        final int response = answer.getInt(BazaarStore.RESPONSE_CODE);
        mainHandler.post(() -> {
            if (response != RESULT_OK) {
                // Every failure reaches the listener with a null purchase.
                listener.onPurchaseFinished(new BillingResult(response, "Purchase of " + sku + " not completed."), null);
                return;
            }
            try {
                Purchase purchase = new Purchase(BazaarStore.ITEM_TYPE_INAPP, answer.getString(BazaarStore.INAPP_PURCHASE_DATA));
                listener.onPurchaseFinished(new BillingResult(response, "Success"), purchase);
            } catch (Exception e) {
                listener.onPurchaseFinished(new BillingResult(BazaarStore.RESULT_DEVELOPER_ERROR, "Failed to parse purchase data."), null);
            }
        });
    }

    /** Lists the items the user owns. */
    public void queryInventoryAsync(final QueryInventoryListener listener) {
        checkSetupDone("queryInventory");
        // A local copy, so a dispose while the worker runs does not null the store under it. The
        // listener is still called afterwards.
        final BazaarStore store = this.store;
        runAsync(() -> {
            Bundle answer = store.getPurchases(API_VERSION, context.getPackageName(), BazaarStore.ITEM_TYPE_INAPP);
            int response = answer.getInt(BazaarStore.RESPONSE_CODE);
            Inventory inventory = new Inventory();
            BillingResult result = new BillingResult(response, "Inventory refresh successful.");
            if (response != RESULT_OK) {
                result = new BillingResult(response, "Error refreshing inventory (querying owned items).");
            } else {
                try {
                    // A missing list throws on iteration, and that is reported as a parse error.
                    // The inventory keeps any purchases parsed before the error.
                    ArrayList<String> data = answer.getStringArrayList(BazaarStore.INAPP_PURCHASE_DATA_LIST);
                    for (String json : data) {
                        inventory.addPurchase(new Purchase(BazaarStore.ITEM_TYPE_INAPP, json));
                    }
                } catch (Exception e) {
                    result = new BillingResult(BazaarStore.RESULT_DEVELOPER_ERROR, "Error parsing JSON response while refreshing inventory.");
                }
            }
            final BillingResult finalResult = result;
            // On failure the listener still gets an Inventory, which may be empty or partly
            // filled.
            mainHandler.post(() -> listener.onQueryInventoryFinished(finalResult, inventory));
        });
    }

    /** Uses up an owned item, so the store lets the user buy it again. */
    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
        checkSetupDone("consume");
        final BazaarStore store = this.store;
        runAsync(() -> {
            int response = store.consumePurchase(API_VERSION, context.getPackageName(), purchase.getToken());
            BillingResult result = response == RESULT_OK
                    ? new BillingResult(response, "Successful consume of sku " + purchase.getSku())
                    : new BillingResult(response, "Error consuming sku " + purchase.getSku());
            mainHandler.post(() -> listener.onConsumeFinished(purchase, result));
        });
    }

    /** Unbinds from the store; the helper cannot be used again. */
    public void dispose() {
        logger.log("dispose");
        // Work already on a worker thread is not stopped, and its listener still runs.
        store = null;
        disposed = true;
    }

    private void checkNotDisposed() {
        if (disposed) throw new IllegalStateException("BillingHelper was disposed of, so it cannot be used.");
    }

    private void checkSetupDone(String operation) {
        checkNotDisposed();
        if (store == null) throw new IllegalStateException("BillingHelper is not set up. Can't perform operation: " + operation);
    }

    private void runAsync(Runnable work) {
        // Each call starts its own thread, so two queries can run at once.
        new Thread(work, "billing").start();
    }

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(BillingResult result);
    }

    public interface PurchaseFinishedListener {
        void onPurchaseFinished(BillingResult result, Purchase purchase);
    }

    public interface QueryInventoryListener {
        void onQueryInventoryFinished(BillingResult result, Inventory inventory);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, BillingResult result);
    }
}
