// Stand-in for Firebase Cloud Messaging's RemoteMessage (com.google.firebase:firebase-messaging),
// which Maven Central does not serve. A message as the platform hands it over: the sender
// ("/topics/<name>" for topic messages), the data payload and an optional notification.
package com.google.firebase.messaging;

import android.content.Intent;
import android.os.Bundle;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {

    /** Intent extra holding the sender, as FirebaseMessagingService reads it from a delivery. */
    public static final String EXTRA_FROM = "from";
    /** Intent extra holding the notification body, if the message has one. */
    public static final String EXTRA_NOTIFICATION_BODY = "gcm.notification.body";

    private final String from;
    private final Map<String, String> data;
    private final Notification notification;

    public RemoteMessage(String from, Map<String, String> data) {
        this(from, data, null);
    }

    public RemoteMessage(String from, Map<String, String> data, String notificationBody) {
        this.from = from;
        this.data = Collections.unmodifiableMap(new HashMap<>(data));
        this.notification = notificationBody == null ? null : new Notification(notificationBody);
    }

    /** Reads a message from a delivery intent: "from", the notification body, all other extras are data. */
    static RemoteMessage fromIntent(Intent intent) {
        Bundle extras = intent.getExtras() == null ? new Bundle() : intent.getExtras();
        Map<String, String> data = new HashMap<>();
        for (String key : extras.keySet()) {
            // Only these two keys are kept out of the data; Firebase also leaves out its other
            // gcm. and google. keys.
            if (!key.equals(EXTRA_FROM) && !key.equals(EXTRA_NOTIFICATION_BODY)) {
                data.put(key, String.valueOf(extras.get(key)));
            }
        }
        return new RemoteMessage(extras.getString(EXTRA_FROM), data, extras.getString(EXTRA_NOTIFICATION_BODY));
    }

    public String getFrom() {
        return from;
    }

    public Map<String, String> getData() {
        return data;
    }

    public Notification getNotification() {
        return notification;
    }

    public static class Notification {
        private final String body;

        Notification(String body) {
            this.body = body;
        }

        public String getBody() {
            return body;
        }
    }
}
