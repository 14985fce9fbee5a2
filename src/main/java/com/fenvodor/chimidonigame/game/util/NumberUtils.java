package com.fenvodor.chimidonigame.game.util;

public class NumberUtils {
    /**
     * Parses a whole number the server sent as text; null, empty or non-numeric text gives 0.
     */
    public static int parseInt(String value) {
        if (value == null) {
            return 0;
        }
        try {
            // Surrounding spaces or a newline are trimmed first. A value past the int range also
            // throws NumberFormatException, so it gives 0 like any other bad text.
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
