/*
 * Push handler for incoming cloud messages. Data messages from the mainpage topic are turned into
 * a local broadcast that carries their action value, and MainPageCommandReceiver later picks them
 * up by the same intent action string. A notification body is only logged. Any exception is
 * printed and swallowed, so a malformed message never crashes the service.
 */
package com.fenvodor.chimidonigame.game.receiver;

import android.content.Intent;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class FcmMessagingService extends FirebaseMessagingService {

    private final String tag = FcmMessagingService.class.getName();

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        try {
            Log.d(tag, "From: " + remoteMessage.getFrom());
            // Only data payloads are forwarded; a message with an empty data map just falls
            // through to the notification check.
            if (remoteMessage.getData().size() > 0) {
                Log.d(tag, "Message data payload: " + remoteMessage.getData());
                // The topic match ignores case; messages from any other sender are logged but not
                // forwarded.
                if (remoteMessage.getFrom().equalsIgnoreCase("/topics/mainpage")) {
                    String action = remoteMessage.getData().get("action");
                    // This action string must match the one tested in
                    // MainPageCommandReceiver.onReceive, or the command never arrives.
                    Intent intent = new Intent("com.zalsavik.fenvodor.RECEIVE_MAINPAGE_COMMAND");
                    intent.putExtra("action", action);
                    // A local broadcast stays inside this app's process.
                    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                }
            }

            if (remoteMessage.getNotification() != null) {
                Log.d(tag, "Message Notification Body: " + remoteMessage.getNotification().getBody());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
