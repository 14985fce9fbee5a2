package com.fenvodor.chimidonigame.game.util;

public class NumberParser {
    /**
     * Reads a count or an amount that may be written with thousands separators or Persian digits
     * ("1,250", "۱۲۵۰"); anything that is not a number gives 0.
     */
    public static int parseCount(String value) {
        // Null gets its own check here, because calling replace on it would throw before
        // NumberUtils could answer 0.
        if (value == null) {
            return 0;
        }
        // NumberUtils.parseInt (Integer.parseInt) reads any Unicode decimal digit, Persian ones included.
        return NumberUtils.parseInt(value.replace(",", "").replace("\u066c", ""));
    }
}
