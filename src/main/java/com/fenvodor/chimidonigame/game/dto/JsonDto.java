/*
 * Gives subclasses JSON serialization through Gson, which toString reuses so printing an instance
 * shows its JSON.
 */
package com.fenvodor.chimidonigame.game.dto;

import com.google.gson.Gson;

public class JsonDto {

    public String toJson() {
        return new Gson().toJson(this);
    }

    @Override
    public String toString() {
        return toJson();
    }
}
