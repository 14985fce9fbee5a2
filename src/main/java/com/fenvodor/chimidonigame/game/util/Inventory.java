package com.fenvodor.chimidonigame.game.util;

import java.util.HashMap;
import java.util.Map;

/**
 * The items the user owns in the store, by sku, as queryInventoryAsync found them.
 */
public class Inventory {
    private final Map<String, Purchase> purchases = new HashMap<>();

    void addPurchase(Purchase purchase) {
        // One purchase per sku; a second one with the same sku replaces the first.
        purchases.put(purchase.getSku(), purchase);
    }

    /** The owned purchase of this sku, or null when the user does not own it. */
    public Purchase getPurchase(String sku) {
        return purchases.get(sku);
    }
}
