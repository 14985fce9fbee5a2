package com.fenvodor.chimidonigame.game.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One purchase as the store reports it, parsed from its JSON purchase data; the raw text is kept so
 * toString can print it unchanged.
 */
public class Purchase {
    String json, itemType, sku, developerPayload, token;

    /**
     * itemType is stored exactly as given and is used only by toString.
     */
    public Purchase(String itemType, String json) throws JSONException {
        this.itemType = itemType;
        this.json = json;

        // Only text that is not a JSON object throws. optString gives an empty string, not null,
        // for a key that is missing.
        JSONObject object = new JSONObject(json);
        sku = object.optString("productId");
        developerPayload = object.optString("developerPayload");
        token = object.optString("purchaseToken");
    }

    public String getSku() {
        return sku;
    }

    public String getToken() {
        return token;
    }

    /** The payload the app gave when it launched the purchase. */
    public String getDeveloperPayload() {
        return developerPayload;
    }

    /**
     * Gives the same value as getDeveloperPayload.
     */
    public String getPayload() {
        return getDeveloperPayload();
    }

    @Override
    public String toString() {
        return "Purchase(type:" + itemType + "):" + json;
    }
}
