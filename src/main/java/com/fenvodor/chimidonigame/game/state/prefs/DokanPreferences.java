package com.fenvodor.chimidonigame.game.state.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads the id the Dokan payment SDK keeps for this device's user (SharedPreferences file
 * "dokan_sdk", key "userId"), sent with the device info.
 */
public class DokanPreferences {
    private final SharedPreferences preferences;

    public DokanPreferences(Context context) {
        // This class only reads that file; the SDK owns what is stored there.
        preferences = context.getApplicationContext().getSharedPreferences("dokan_sdk", Context.MODE_PRIVATE);
    }

    /**
     * "" until the Dokan SDK has stored a user.
     */
    public String getDokanUserId() {
        return preferences.getString("userId", "");
    }
}
