// Stand-in for Firebase Cloud Messaging's topic API (com.google.firebase:firebase-messaging), which
// Maven Central does not serve. Keeps the topics this device is subscribed to.
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class FirebaseMessaging {

    private static FirebaseMessaging instance;

    private final Set<String> topics = Collections.synchronizedSet(new LinkedHashSet<>());

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    public void subscribeToTopic(String topic) {
        topics.add(topic);
    }

    public void unsubscribeFromTopic(String topic) {
        topics.remove(topic);
    }

    /** True while the device would receive messages sent to /topics/{topic}. */
    public boolean isSubscribed(String topic) {
        // Firebase has no such query; the topics are only kept here.
        return topics.contains(topic);
    }
}
