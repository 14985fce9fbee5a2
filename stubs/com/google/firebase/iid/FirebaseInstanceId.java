// Stand-in for Firebase Instance ID (com.google.firebase:firebase-iid), which Maven Central does not
// serve. Gives this app instance one registration token, made at random on first use.
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {

    private static FirebaseInstanceId instance;

    private String token;

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    public synchronized String getToken() {
        if (token == null) {
            // Kept in memory only, so each new process gets a new token; Firebase keeps it across
            // restarts.
            token = UUID.randomUUID().toString().replace("-", "");
        }
        return token;
    }
}
