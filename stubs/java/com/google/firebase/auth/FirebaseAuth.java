// Stand-in for Firebase Authentication's FirebaseAuth (com.google.firebase:firebase-auth), which is
// not served here. It holds the signed-in user in memory; a Google sign-in sets it.
package com.google.firebase.auth;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public class FirebaseAuth {
    private static final FirebaseAuth instance = new FirebaseAuth();

    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return instance;
    }

    /** The signed-in user, or null when nobody has signed in. */
    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /** Signs in with a Google account: the user gets the account's id, name, e-mail and photo. */
    public FirebaseUser signInWithGoogle(GoogleSignInAccount account) {
        currentUser = new FirebaseUser(account.getId(), account.getDisplayName(), account.getEmail(), account.getPhotoUrl());
        return currentUser;
    }
}
