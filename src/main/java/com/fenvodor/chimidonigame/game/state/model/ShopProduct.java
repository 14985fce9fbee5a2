package com.fenvodor.chimidonigame.game.state.model;

/**
 * Fields are filled only by the annotations' key names, so renaming a key breaks reading data into
 * this class.
 */
public class ShopProduct {
    @e.b.c.a.c_2("sku")
    private String sku;

    @e.b.c.a.c_2("price")
    private int price;

    @e.b.c.a.c_2("oldPrice")
    private int oldPrice;

    @e.b.c.a.c_2("life")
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
