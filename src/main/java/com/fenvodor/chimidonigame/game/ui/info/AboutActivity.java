/*
 * Shows the static activity_about layout; closeActivity finishes the screen and swaps the default
 * exit animation for the stay_put and push_down_out pair.
 */
package com.fenvodor.chimidonigame.game.ui.info;

import android.os.Bundle;
import android.view.View;

import com.fenvodor.chimidonigame.game.R;
import com.fenvodor.chimidonigame.game.ui.base.BaseTapsellActivity;

/**
 * Static about screen with a close action that slides down.
 */
public class AboutActivity extends BaseTapsellActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
    }

    public void closeActivity(View v) {
        finish();
        overridePendingTransition(R.anim.stay_put, R.anim.push_down_out);
    }
}
