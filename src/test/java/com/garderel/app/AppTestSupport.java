/*
 * Base class for Robolectric tests that talk to a local ApiServer. Before each test it starts the
 * server and writes its base URL into the property that ApiClient reads each time a client is
 * built, so requests reach that server. After each test it stops the server and clears the picked
 * Google account. waitFor runs main-looper tasks, where ApiClient posts callbacks, until a
 * condition holds. signIn registers a user synchronously and stores the same Prefs keys the app's
 * activities read.
 */
package com.garderel.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import app.model.RegistrationResponse;
import app.network.ApiService;
import app.util.Prefs;
import core.api.client.ApiClient;
import stubserver.ApiServer;

/** Starts the stand-in server on loopback for each test and points the app's setting at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {
    protected ApiServer server;
    protected Application app;

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start(0);
        // This must run before any client is built; because getClient reads the property on each
        // call, every test reaches its own server.
        System.setProperty(ApiClient.BASE_URL_PROPERTY, server.baseUrl());
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() {
        server.stop();
        // Resets the account set by pickAccount so it does not carry into the next test.
        GoogleSignIn.setSignedInAccount(null);
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // Retrofit callbacks are posted to the main looper, so they run only when it is idled
            // here.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // The condition is checked before the deadline test, so one last check still happens
            // once the 10 s have passed.
            assertTrue("condition not met in 10 s", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** The Google account the user picks in the sign-in stand-in. */
    protected static GoogleSignInAccount pickAccount(String name) {
        GoogleSignInAccount account = new GoogleSignInAccount("google-" + name, "id-token", name + "@mail.test", name,
                Uri.parse("android.resource://com.garderel.app/drawable/image_app_logo"));
        GoogleSignIn.setSignedInAccount(account);
        return account;
    }

    /** A signed-in, registered user: the state GoogleLogin leaves behind. Returns the user id. */
    protected int signIn(String name, String referalUrl) throws Exception {
        GoogleSignInAccount account = pickAccount(name);
        FirebaseAuth.getInstance().signInWithGoogle(account);
        // execute sends the request on the test thread and returns its answer directly, so no
        // looper is involved.
        RegistrationResponse registration = ApiClient.getClient().create(ApiService.class)
                .registerUser("device", "Robolectric", "google", account.getId(), account.getEmail(), name,
                        account.getPhotoUrl(), "1.0", 1, "", "", "", "", referalUrl, "").execute().body();
        // These are the keys the activities read for every request, with version "1.0" and code 1
        // to match the registration.
        Prefs.putInt(app, "userId", registration.getUserId());
        Prefs.putString(app, "securitytoken", registration.getSecurityToken());
        Prefs.putString(app, "versionName", "1.0");
        Prefs.putInt(app, "versionCode", 1);
        Prefs.putString(app, "socialEmail", account.getEmail());
        // Coins is stored as the string "0", not as an int.
        Prefs.putString(app, "Coins", "0");
        return registration.getUserId();
    }

    /**
     * Removes and returns the oldest started intent not yet taken, or null when there is none.
     */
    protected Intent nextActivity() {
        return shadowOf(app).getNextStartedActivity();
    }
}
