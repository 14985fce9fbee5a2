package com.fenvodor.chimidonigame.game.util;

import android.util.Log;

/**
 * Writes a method name and its name/value pairs to the Android log under one tag, e.g.
 * log("signUp", "cellNumber", "0912") gives "signUp: cellNumber=0912".
 */
public class Logger {
    private final String tag;

    public Logger(String tag) {
        this.tag = tag;
    }

    public Logger(Class<?> type) {
        this(type.getSimpleName());
    }

    public Logger(Object owner) {
        this(owner.getClass().getSimpleName());
    }

    public void log(String method, Object... params) {
        // Info level. logValues writes at verbose level and debug at debug level.
        Log.i(tag, format(method, params));
    }

    /**
     * The same line as log, for callers that build the pairs as an array.
     */
    public void logParams(String method, Object[] params) {
        Log.i(tag, format(method, params));
    }

    public void logValues(String method, Object... values) {
        Log.v(tag, format(method, values));
    }

    public void debug(String method, Object... values) {
        Log.d(tag, format(method, values));
    }

    /**
     * Pairs the values as name=value; an odd last value is written on its own.
     */
    private static String format(String method, Object[] params) {
        StringBuilder line = new StringBuilder(method);
        // With no pairs, only the method name is written, with no colon.
        if (params == null || params.length == 0) {
            return line.toString();
        }
        line.append(":");
        // For example, log("m", "a", 1, "b") gives "m: a=1, b".
        for (int i = 0; i < params.length; i += 2) {
            line.append(i == 0 ? " " : ", ").append(params[i]);
            if (i + 1 < params.length) {
                line.append("=").append(params[i + 1]);
            }
        }
        return line.toString();
    }
}
