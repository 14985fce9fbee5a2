/*
 * Holds one winner's name, amount text and int image value, set once by the constructor and
 * afterwards only read through the getters.
 */
package com.fenvodor.chimidonigame.game;

public class WinnersDataModel {

    private String name;
    private String amount;
    private int image;

    public WinnersDataModel(String name, String amount, int image) {
        this.name = name;
        this.amount = amount;
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public String getAmount() {
        return amount;
    }

    public int getImage() {
        return image;
    }
}
