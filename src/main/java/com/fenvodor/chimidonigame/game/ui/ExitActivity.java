/*
 * Screen with a single button that signs the user out. Clicking it clears the session, logs the
 * sign-out and then finishes every activity in the task. closeActivity instead just dismisses this
 * screen with a slide-down animation.
 */
package com.fenvodor.chimidonigame.game.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.fenvodor.chimidonigame.game.R;
import com.fenvodor.chimidonigame.game.ui.base.BaseTapsellActivity;

public class ExitActivity extends BaseTapsellActivity {

    Button exitBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);
        // Binding must follow setContentView so the button can be found in the inflated layout.
        ButterKnife.bind(this);

        exitBtn.setOnClickListener(view -> signOut());
    }

    public void signOut() {
        // The session is cleared before the log call and before the activities close.
        session.clear();

        logSignOut();

        // finishAffinity closes this activity and every activity below it in the same task.
        dispatcher.runOnUiThread(() -> finishAffinity());
    }

    public void closeActivity(View v) {
        finish();
        // Called after finish() so the exit animation applies to this closing screen.
        overridePendingTransition(R.anim.stay_put, R.anim.push_down_out);
    }
}
