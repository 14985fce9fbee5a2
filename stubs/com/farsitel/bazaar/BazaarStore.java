// Stand-in for the Cafe Bazaar store app (com.farsitel.bazaar) and its in-app billing service
// (version 3, bound as "ir.cafebazaar.pardakht.InAppBillingService.BIND"), which util.BillingHelper
// talks to. Keeps, per app package, the orders and the items each app owns; answers in the
// service's Bundle keys and response codes.
// Billing stays in force: a purchase is answered unpaid (RESULT_USER_CANCELED, nothing owned)
// unless a test's own call, markPaid, pays for it.
package com.farsitel.bazaar;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public final class BazaarStore {

    public static final int RESULT_OK = 0;
    public static final int RESULT_USER_CANCELED = 1;
    public static final int RESULT_BILLING_UNAVAILABLE = 3;
    public static final int RESULT_DEVELOPER_ERROR = 5;
    public static final int RESULT_ITEM_ALREADY_OWNED = 7;
    public static final int RESULT_ITEM_NOT_OWNED = 8;

    public static final String ITEM_TYPE_INAPP = "inapp";
    public static final String RESPONSE_CODE = "RESPONSE_CODE";
    public static final String INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
    public static final String INAPP_PURCHASE_DATA_LIST = "INAPP_PURCHASE_DATA_LIST";

    private static final int PURCHASE_STATE_PURCHASED = 0;

    private static final BazaarStore store = new BazaarStore();
    private static volatile boolean installed = true;

    /** Orders not paid, by order id: package, sku, payload. */
    private final Map<String, String[]> unpaidOrders = new LinkedHashMap<>();
    /** Items paid for and not yet consumed, by purchase token: their purchase data. */
    private final Map<String, JSONObject> owned = new LinkedHashMap<>();
    /** "package/sku" a test has paid for before the order was placed. */
    private final ArrayList<String> prepaid = new ArrayList<>();
    private int nextOrder = 1;

    private BazaarStore() {
    }

    /** Binds to the store's billing service; null when the store is not installed. */
    public static BazaarStore bind() {
        return installed ? store : null;
    }

    /** Test hook: whether the store app is on the device (it is unless a test says otherwise). */
    public static void setInstalled(boolean isInstalled) {
        installed = isInstalled;
    }

    /**
     * Test hook, standing for the buyer paying: the latest unpaid order of this app's sku becomes
     * paid and owned; with no such order, the next order of that sku is paid as it is placed.
     */
    public static void markPaid(String packageName, String sku) {
        synchronized (store) {
            String latest = null;
            for (Map.Entry<String, String[]> order : store.unpaidOrders.entrySet()) {
                if (order.getValue()[0].equals(packageName) && order.getValue()[1].equals(sku)) {
                    latest = order.getKey();
                }
            }
            if (latest == null) {
                store.prepaid.add(packageName + "/" + sku);
                return;
            }
            String[] order = store.unpaidOrders.remove(latest);
            store.own(latest, packageName, sku, order[2]);
        }
    }

    public int isBillingSupported(int apiVersion, String packageName, String type) {
        return apiVersion >= 3 && ITEM_TYPE_INAPP.equals(type) ? RESULT_OK : RESULT_BILLING_UNAVAILABLE;
    }

    /**
     * Places an order and answers as the payment screen would: RESULT_OK with INAPP_PURCHASE_DATA
     * when it is paid, RESULT_USER_CANCELED when it is not.
     */
    public synchronized Bundle buy(String packageName, String sku, String type, String developerPayload) {
        Bundle answer = new Bundle();
        if (!ITEM_TYPE_INAPP.equals(type) || sku == null) {
            answer.putInt(RESPONSE_CODE, RESULT_DEVELOPER_ERROR);
            return answer;
        }
        for (JSONObject item : owned.values()) {
            if (item.optString("packageName").equals(packageName) && item.optString("productId").equals(sku)) {
                answer.putInt(RESPONSE_CODE, RESULT_ITEM_ALREADY_OWNED);
                return answer;
            }
        }
        String orderId = "BZ." + (nextOrder++);
        if (prepaid.remove(packageName + "/" + sku)) {
            answer.putInt(RESPONSE_CODE, RESULT_OK);
            // The store service also sends INAPP_DATA_SIGNATURE with the purchase data; this stub
            // sends no signature.
            answer.putString(INAPP_PURCHASE_DATA, own(orderId, packageName, sku, developerPayload).toString());
        } else {
            unpaidOrders.put(orderId, new String[]{packageName, sku, developerPayload});
            answer.putInt(RESPONSE_CODE, RESULT_USER_CANCELED);
        }
        return answer;
    }

    /** The items this app owns: their purchase data. */
    public synchronized Bundle getPurchases(int apiVersion, String packageName, String type) {
        ArrayList<String> data = new ArrayList<>();
        for (JSONObject item : owned.values()) {
            if (item.optString("packageName").equals(packageName)) {
                data.add(item.toString());
            }
        }
        Bundle answer = new Bundle();
        answer.putInt(RESPONSE_CODE, isBillingSupported(apiVersion, packageName, type));
        // Unlike the store service, no INAPP_PURCHASE_ITEM_LIST or INAPP_DATA_SIGNATURE_LIST is
        // sent.
        answer.putStringArrayList(INAPP_PURCHASE_DATA_LIST, data);
        return answer;
    }

    /** Uses up an owned item, so it can be bought again. */
    public synchronized int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        JSONObject item = purchaseToken == null ? null : owned.get(purchaseToken);
        if (item == null || !item.optString("packageName").equals(packageName)) {
            return RESULT_ITEM_NOT_OWNED;
        }
        owned.remove(purchaseToken);
        return RESULT_OK;
    }

    private JSONObject own(String orderId, String packageName, String sku, String developerPayload) {
        String token = UUID.randomUUID().toString();
        JSONObject item = new JSONObject();
        try {
            item.put("orderId", orderId);
            item.put("packageName", packageName);
            item.put("productId", sku);
            item.put("purchaseTime", System.currentTimeMillis());
            item.put("purchaseState", PURCHASE_STATE_PURCHASED);
            item.put("developerPayload", developerPayload);
            item.put("purchaseToken", token);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        owned.put(token, item);
        return item;
    }
}
