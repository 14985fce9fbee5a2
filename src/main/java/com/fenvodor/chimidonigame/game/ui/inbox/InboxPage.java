/*
 * Builds the inbox from the NotificationDto list passed through createIntent. onCreate reads the
 * parcelled list back and inflates one item_inbox row per message into inboxList, in the list's
 * order. The inboxEmpty box is shown only when there are no rows.
 */
package com.fenvodor.chimidonigame.game.ui.inbox;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvodor.chimidonigame.game.R;
import com.fenvodor.chimidonigame.game.dto.NotificationDto;
import com.fenvodor.chimidonigame.game.ui.base.BaseTapsellActivity;
import com.fenvodor.chimidonigame.game.util.view.ViewAnimations;

import java.util.ArrayList;

/**
 * Inbox: lists the notifications it is started with, newest first as given; an empty list shows
 * the "no messages" box instead.
 */
public class InboxPage extends BaseTapsellActivity {

    /**
     * The one key that both createIntent and onCreate use, so the list written is the list read.
     */
    private static final String EXTRA_NOTIFICATIONS = "NOTIFICATIONS";

    public static Intent createIntent(Context context, ArrayList<NotificationDto> notifications) {
        Intent intent = new Intent(context, InboxPage.class);
        intent.putParcelableArrayListExtra(EXTRA_NOTIFICATIONS, notifications);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inbox);

        ArrayList<NotificationDto> notifications = getIntent().getParcelableArrayListExtra(EXTRA_NOTIFICATIONS);
        // Started without the extra, the page treats it as an empty inbox.
        if (notifications == null) notifications = new ArrayList<>();

        LinearLayout list = findViewById(R.id.inboxList);
        LayoutInflater inflater = LayoutInflater.from(this);
        for (NotificationDto notification : notifications) {
            // Inflated against the list for its layout params but not attached; addView below adds
            // it.
            View row = inflater.inflate(R.layout.item_inbox, list, false);
            ((TextView) row.findViewById(R.id.inboxItemTitle)).setText(notification.getTitle());
            ((TextView) row.findViewById(R.id.inboxItemText)).setText(notification.getMessage());
            list.addView(row);
        }
        ViewAnimations.setShown(findViewById(R.id.inboxEmpty), notifications.isEmpty());
    }

    public void closeActivity(View v) {
        finish();
        // Called after finish, replacing the default exit animation with the stay_put and
        // push_down_out pair.
        overridePendingTransition(R.anim.stay_put, R.anim.push_down_out);
    }
}
