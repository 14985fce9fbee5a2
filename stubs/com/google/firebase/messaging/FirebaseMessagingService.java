// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService (com.google.firebase:firebase-messaging),
// which Maven Central does not serve. An android.app.Service: the platform delivers a message by
// starting it with an intent whose extras are the message (see RemoteMessage.fromIntent), and the
// message reaches onMessageReceived (on the main thread here).
// Tests deliver one as the platform would:
//   Robolectric.buildService(FcmMessagingService.class, intent).create().startCommand(0, 1)
// with intent extras "from" (e.g. "/topics/mainpage"), the data keys, and optionally
// "gcm.notification.body"; or hand a new RemoteMessage(from, data) to onMessageReceived.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    /** Called for each message delivered to this app; subclasses handle it. */
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // Runs on the main thread here; Firebase calls onMessageReceived on a background
            // thread.
            onMessageReceived(RemoteMessage.fromIntent(intent));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
