package com.fenvodor.chimidonigame.game.state;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

/**
 * App-wide settings. The server addresses are settings: they come from the system properties
 * "chimidoni.serverUrl" and "chimidoni.socketUrl" (tests and the start command assign the fields
 * before the first screen opens) and default to a server on this machine.
 */
public class AppConfig {
    /**
     * Base URL of the game's REST server. Ends with "/", as Retrofit's base URL must.
     */
    public static String serverUrl = System.getProperty("chimidoni.serverUrl", "http://127.0.0.1:8080/");
    /**
     * Address of the live game's WebSocket.
     */
    public static String socketUrl = System.getProperty("chimidoni.socketUrl", "ws://127.0.0.1:8080/socket");
    /**
     * The store this build is published in, sent with the version check.
     */
    public static String storeName = "bazaar";
    /**
     * Staging builds always show the join button, whatever the game status says.
     */
    public static boolean useStaging = false;
    /**
     * Debug builds skip the phone and code checks.
     */
    public static boolean debugMode = false;

    /**
     * Shows a short toast whose text sits on a background of the given colour ("#rrggbb"), so
     * failures (reddish) and successes (white) look different.
     */
    public static void showToast(Context context, String text, String colour) {
        // The default view is replaced below, so what matters from here is the duration.
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.BLACK);
        // Color.parseColor throws IllegalArgumentException for a string it cannot read, such as a
        // colour name it does not know.
        view.setBackgroundColor(Color.parseColor(colour));
        // This is 12dp in pixels; at density 2.0 it gives 24 px of side padding and 12 px top and
        // bottom.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding / 2, padding, padding / 2);
        view.setGravity(Gravity.CENTER);
        toast.setView(view);
        toast.show();
    }
}
