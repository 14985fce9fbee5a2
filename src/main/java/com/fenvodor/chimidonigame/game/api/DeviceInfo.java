/*
 * Reads device details from Android build constants, secure settings and the telephony service,
 * and returns each as a string so UserHelper can upload them together.
 */
package com.fenvodor.chimidonigame.game.api;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public class DeviceInfo {
    /**
     * Upper-cases the first letter at the start and the first letter after each whitespace
     * character, and leaves every other character unchanged. Null or empty input comes back as it
     * is; for example, "lge 2x" becomes "Lge 2X".
     */
    private static String capitalizeWords(String input) {
        if (TextUtils.isEmpty(input)) {
            return input;
        }
        char[] charArray = input.toCharArray();
        StringBuilder builder = new StringBuilder();
        boolean capitaliseNext = true;
        for (char c : charArray) {
            // A digit or other non-letter does not clear the flag, which is why the x in "2x" is
            // still upper-cased.
            if (capitaliseNext && Character.isLetter(c)) {
                builder.append(Character.toUpperCase(c));
                capitaliseNext = false;
            } else {
                if (Character.isWhitespace(c)) {
                    capitaliseNext = true;
                }
                builder.append(c);
            }
        }
        return builder.toString();
    }

    public static String getBluetoothAddress(Context context) {
        // Settings.Secure.getString returns null when the key is absent, so callers may receive
        // null here.
        return Settings.Secure.getString(context.getContentResolver(), "bluetooth_address");
    }

    public static String getManufacturer() {
        return capitalizeWords(Build.MANUFACTURER);
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getNetworkOperatorName(Context context) {
        // getSystemService can return null when the telephony service is unavailable; in that case
        // an empty string is returned instead of the operator name.
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (manager != null) {
            return manager.getNetworkOperatorName();
        } else {
            return "";
        }
    }

    public static String getAndroidCodename() {
        // This is the build codename, not the numeric release number, though ApiService sends it
        // as "androidVersion".
        return android.os.Build.VERSION.CODENAME;
    }
}
