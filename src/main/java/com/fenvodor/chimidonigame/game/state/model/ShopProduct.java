/*
 * Describes one shop item as Gson fills it from the purchases reply: its sku, price, old price and
 * life count. The fields are readable only through getters.
 */
package com.fenvodor.chimidonigame.game.state.model;

public class ShopProduct {
    @com.google.gson.annotations.SerializedName("sku")
    private String sku;

    @com.google.gson.annotations.SerializedName("price")
    private int price;

    /**
     * When a JSON key is missing, Gson leaves the int field at 0.
     */
    @com.google.gson.annotations.SerializedName("oldPrice")
    private int oldPrice;

    @com.google.gson.annotations.SerializedName("life")
    private int life;

    public int getLife() {
        return life;
    }

    public int getOldPrice() {
        return oldPrice;
    }

    public int getPrice() {
        return price;
    }

    public String getSku() {
        return sku;
    }
}
