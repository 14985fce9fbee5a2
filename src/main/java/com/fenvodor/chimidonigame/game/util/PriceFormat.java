/*
 * Formats whole numbers as strings with a comma between each group of three digits, optionally
 * wrapped in the app's toman string resource. The int and toman overloads all pass through
 * formatPrice(String), which does the grouping.
 */
package com.fenvodor.chimidonigame.game.util;

import android.content.Context;

import com.fenvodor.chimidonigame.game.R;

public class PriceFormat {
    public static String formatPrice(int number) {
        return formatPrice(String.valueOf(number));
    }

    public static String formatTomanPrice(Context context, int number) {
        return formatTomanPrice(context, String.valueOf(number));
    }

    public static String formatTomanPrice(Context context, String price) {
        // The toman resource is the format string, and the grouped number is its argument.
        return String.format(context.getString(R.string.toman), formatPrice(price));
    }

    public static String formatPrice(String number) {
        if (number == null || number.isEmpty())
            return "";
        boolean isNegative = number.contains("-");
        number = number.replace("-", "");
        char[] digits = number.toCharArray();
        int digitCount = digits.length;
        StringBuilder result = new StringBuilder().append(digits[digitCount - 1]);
        // Builds the string from the last digit leftward, putting a comma before each digit at
        // 1-based position 4, 7, 10 and so on from the right; e.g. "-1234567" becomes "1,234,567"
        // and then "-1,234,567".
        for (int i = 2; i <= digitCount; i++) {
            if (i % 3 == 1) {
                result.insert(0, ",");
            }
            result.insert(0, digits[digitCount - i]);
        }
        if (isNegative)
            result.insert(0, "-");
        return result.toString();
    }

    public static boolean isNotEmpty(String value) {
        return value != null && !value.equals("");
    }
}
