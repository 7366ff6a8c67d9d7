/*
 * Takes the user from Google sign-in to server registration. The button calls signIn, which reads
 * the account already picked, signs it into Firebase and passes the account's id token to
 * registerUser. registerUser stores the device and version values that later requests read from
 * Prefs, starts the advertising id lookup and shows a blocking dialog. It then sends the
 * registration, whose answer goes to GoogleLoginCallback on the main thread, because ApiClient
 * posts callbacks to the main looper. hideProgressDialog closes that dialog.
 */
package com.garderel.app.Activities;

import android.app.ProgressDialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.network.ApiService;
import app.ui.AdvertisingIdTask;
import app.ui.GoogleLoginCallback;
import app.util.Prefs;

import core.api.client.ApiClient;

import com.garderel.app.R;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.iid.FirebaseInstanceId;

/**
 * Signs in with the Google account the user picked, then registers the user with the server.
 * GoogleLoginCallback stores the userId and securitytoken it hands back and opens the profile.
 */
public class GoogleLogin extends AppCompatActivity {

    public FirebaseAuth firebaseAuth;
    public ProgressDialog progressDialog;
    public Button signInButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_google_login);
        firebaseAuth = FirebaseAuth.getInstance();

        signInButton = findViewById(R.id.btn_google_sign_in);
        signInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                signIn();
            }
        });
    }

    public void signIn() {
        // No picker is launched here; this reads the account chosen earlier, so a user who never
        // picked one only gets the toast.
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this);
        // With no account picked the user stays here and may try again.
        if (account == null) {
            Toast.makeText(this, "Google sign in failed", Toast.LENGTH_SHORT).show();
            return;
        }
        FirebaseUser user = firebaseAuth.signInWithGoogle(account);
        // The Google id token is sent as socialToken, the last argument of the registration.
        registerUser(user, account.getIdToken());
    }

    public void registerUser(FirebaseUser user, String socialToken) {
        // ANDROID_ID is both stored as "deviceId" and sent as the first registration field.
        String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        String versionName = "";
        int versionCode = 0;
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = pInfo.versionName;
            versionCode = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // MyProfileActivity, OfferDetailsActivity and UserProfileActivity read these keys for
        // every request they send.
        Prefs.putString(this, "deviceId", deviceId);
        Prefs.putString(this, "socialEmail", user.getEmail());
        Prefs.putString(this, "versionName", versionName);
        Prefs.putInt(this, "versionCode", versionCode);

        // Stores "adverId" in the background; a registration sent before it finishes has none.
        new AdvertisingIdTask(this).execute();

        progressDialog = new ProgressDialog(GoogleLogin.this);
        progressDialog.setMessage(getString(R.string.loadingwait));
        // The dialog cannot be cancelled, so the screen stays blocked until hideProgressDialog
        // runs.
        progressDialog.setCancelable(false);
        progressDialog.show();

        String fcmToken = FirebaseInstanceId.getInstance().getToken();
        Log.e("GoogleActivity", "registerUser: " + user.getEmail());
        // The two empty strings are sent as they are. "referalUrl" is sent as "" when nothing is
        // stored under it.
        ApiClient.getClient().create(ApiService.class)
                .registerUser(deviceId, Build.MODEL, "google", user.getUid(), user.getEmail(),
                        user.getDisplayName(), user.getPhotoUrl(), versionName, versionCode, "", "",
                        Prefs.getString(this, "adverId", ""), fcmToken,
                        Prefs.getString(this, "referalUrl", ""), socialToken)
                .enqueue(new GoogleLoginCallback(this));
    }

    /**
     * Does nothing when no dialog has been made yet or when it is already closed.
     */
    public void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
