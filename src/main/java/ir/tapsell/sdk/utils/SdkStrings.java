/*
 * Small string helpers: a check that logs when the server's latest SDK version differs from the
 * built-in one, removal of non-printable characters, a check for the SDK package name, and UTF-8
 * Base64 encoding.
 */
package ir.tapsell.sdk.utils;

import android.util.Base64;

import ir.tapsell.sdk.logger.MessageLogger;

import java.io.UnsupportedEncodingException;

public class SdkStrings {
    public static void checkSdkVersion(String latestSdkVersion) {
        // A null or empty version is ignored, and any value other than the built-in version string
        // is treated as newer.
        if (latestSdkVersion != null && !latestSdkVersion.isEmpty() && !"4.2.4".equals(latestSdkVersion)) {
            MessageLogger.log("Tapsell SDK is outdated! Latest version is " + latestSdkVersion + ". " + "Please update.");
        }
    }

    // Keeps only printable ASCII code points (32..126)
    public static String stripNonPrintable(String input) {
        int len = input.length();

        // The input is returned unchanged if every character is printable, and a builder is
        // created only at the first character that is not.
        for (int i = 0; i < len; i++) {
            int codePoint = input.codePointAt(i);
            if (codePoint <= 31 || codePoint >= 127) {
                // The printable prefix is copied first, then only printable code points after it;
                // for example "a\tb" finds the tab at index 1 and returns "ab".
                Buffers.Utf8Buffer builder = new Buffers.Utf8Buffer();
                builder.writeUtf8(input, 0, i);
                for (i += Character.charCount(codePoint); i < len; i += Character.charCount(codePoint)) {
                    codePoint = input.codePointAt(i);
                    if (32 <= codePoint && codePoint < 127) {
                        builder.writeCodePoint(codePoint);
                    }
                }
                return builder.readUtf8();
            }
        }
        return input;
    }

    public static boolean containsSdkPackage(String str) {
        return str.contains("ir.tapsell.sdk");
    }

    public static String encodeBase64(String stringToEncode) {
        try {
            byte[] data = stringToEncode.getBytes("UTF-8");
            return Base64.encodeToString(data, Base64.DEFAULT);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // An empty string is returned if UTF-8 encoding is unavailable.
        return "";
    }
}
