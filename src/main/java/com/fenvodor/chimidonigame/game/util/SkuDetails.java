/*
 * Holds a product entry parsed from a JSON string, keeping the raw text and the caller-given item
 * type alongside the extracted fields.
 */
package com.fenvodor.chimidonigame.game.util;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
    String json, type, productId, title, price, description, itemType;

    public SkuDetails(String inAppType, String json) throws JSONException {
        itemType = inAppType;
        this.json = json;

        // Malformed JSON throws JSONException here, and absent keys become empty strings through
        // optString.
        JSONObject object = new JSONObject(json);
        productId = object.optString("productId");
        type = object.optString("type");
        price = object.optString("price");
        title = object.optString("title");
        description = object.optString("description");

    }

    public String getProductId() {
        return productId;
    }

    @Override
    public String toString() {
        return "SkuDetails:" + json;
    }
}
