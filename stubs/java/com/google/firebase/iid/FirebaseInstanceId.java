// Stand-in for Firebase's com.google.firebase.iid.FirebaseInstanceId (Firebase is not served here).
// It holds this install's messaging token: a random UUID made once per process, which a test may
// replace with setToken.
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private static String token = UUID.randomUUID().toString();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public static void setToken(String newToken) {
        token = newToken;
    }

    public String getToken() {
        return token;
    }
}
