// Stand-in for Google Sign-In's GoogleSignIn (com.google.android.gms:play-services-auth), which is
// not served here. There is no Google account picker: whoever stands for the user (a test) sets the
// account they picked, and the app reads it.
package com.google.android.gms.auth.api.signin;

import android.content.Context;

public class GoogleSignIn {
    private static GoogleSignInAccount signedInAccount;

    /** The account the user picked; null clears it. */
    public static void setSignedInAccount(GoogleSignInAccount account) {
        signedInAccount = account;
    }

    /** The account the user picked, or null when none was picked. */
    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return signedInAccount;
    }
}
