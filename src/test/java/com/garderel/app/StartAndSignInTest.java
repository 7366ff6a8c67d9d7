/*
 * Follows the app from launch through Google sign-in, the profile form and the returning-user app
 * open, checking which screen starts next and what lands in Prefs. SplashScreen routes by whether
 * a userId is stored. Sign-in registers the account and stores the user's identifiers. Saving the
 * profile or reopening the app stores the balance and finishes into MainActivity. Refused requests
 * are forced with an expired security token, and each must leave a toast and no started activity.
 */
package com.garderel.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.garderel.app.Activities.GoogleLogin;
import com.garderel.app.Activities.MainActivity;
import com.garderel.app.Activities.MyProfileActivity;
import com.garderel.app.Activities.SplashScreen;
import com.garderel.app.Activities.UserProfileActivity;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import app.util.Prefs;

public class StartAndSignInTest extends AppTestSupport {

    private Intent launch() {
        // The splash must finish right after setup, and the intent it started is returned so the
        // next screen can be built from it.
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        assertTrue(splash.isFinishing());
        return nextActivity();
    }

    private Intent awaitActivity() throws InterruptedException {
        // A one-element array lets the lambda pass the intent it read back out, because a lambda
        // cannot assign a local variable.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = nextActivity()) != null);
        return next[0];
    }

    private static String className(Intent intent) {
        return intent.getComponent().getClassName();
    }

    /** The app open's answer: the given screen finishes into MainActivity with the balance stored. */
    private void assertOpensMainWithStoredBalance(Activity screen) throws Exception {
        // The expected stored balance is that of an account with no coins: 0 coins, amount 0.00,
        // currency INR and a pay limit of 500.
        assertEquals(MainActivity.class.getName(), className(awaitActivity()));
        assertTrue(screen.isFinishing());
        assertEquals("0", Prefs.getString(app, "Coins", ""));
        assertEquals("0.00", Prefs.getString(app, "Amount", ""));
        assertEquals("INR", Prefs.getString(app, "Currency", ""));
        assertEquals(500, Prefs.getInt(app, "PaycoinLimit", 0));
    }

    @Test
    public void launchSendsNewUserToSignInAndRegisteredUserToAppOpen() {
        assertEquals(GoogleLogin.class.getName(), className(launch()));
        // Storing any userId is enough to send the next launch to MyProfileActivity instead of
        // sign-in.
        Prefs.putInt(app, "userId", 1001);
        assertEquals(MyProfileActivity.class.getName(), className(launch()));
    }

    @Test
    public void signInRegistersAndOpensProfile() throws Exception {
        // The Android id set here must come back as the stored deviceId.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        pickAccount("Ravi");
        // Built from the splash's intent, as a real launch would be.
        GoogleLogin login = Robolectric.buildActivity(GoogleLogin.class, launch()).setup().get();
        login.signInButton.performClick();

        assertEquals(UserProfileActivity.class.getName(), className(awaitActivity()));
        assertTrue(login.isFinishing());
        assertFalse(login.progressDialog.isShowing());
        // Registration must store a positive userId, a 32-character security token, the account
        // email, the app version and the device id. It must also dismiss the progress dialog.
        assertTrue(Prefs.getInt(app, "userId", 0) > 0);
        assertEquals(32, Prefs.getString(app, "securitytoken", "").length());
        assertEquals("Ravi@mail.test", Prefs.getString(app, "socialEmail", ""));
        assertNotEquals("", Prefs.getString(app, "versionName", ""));
        assertNotEquals(-1, Prefs.getInt(app, "versionCode", -1));
        assertEquals("a1b2c3", Prefs.getString(app, "deviceId", ""));
    }

    @Test
    public void signInWithoutAccountOrRefusedRegistrationStaysWithMessage() throws Exception {
        GoogleLogin login = Robolectric.buildActivity(GoogleLogin.class).setup().get();
        login.signInButton.performClick();
        // With no signed-in Google account, the click fails with a toast and no request is made.
        assertEquals("Google sign in failed", ShadowToast.getTextOfLatestToast());

        // An account with an empty id is refused by the server. The message is read after the
        // progress dialog closes, and no screen may start and no userId may be stored.
        GoogleSignIn.setSignedInAccount(new GoogleSignInAccount("", "t", "x@mail.test", "X", Uri.EMPTY));
        login.signInButton.performClick();
        waitFor(() -> !login.progressDialog.isShowing());
        assertEquals("Response:UsersocialId is required", ShadowToast.getTextOfLatestToast());
        assertNull(nextActivity());
        assertEquals(0, Prefs.getInt(app, "userId", 0));
    }

    @Test
    public void profileLoadsSavesThenOpensMainAndReloadsWhatWasTyped() throws Exception {
        signIn("Meera", "");
        // A stale Coins value shows that the later check reads what the app open stored, not what
        // was there before.
        Prefs.putString(app, "Coins", "stale");
        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class).setup().get();
        waitFor(() -> profile.userNameInput.getText().toString().equals("Meera"));
        assertEquals("Meera@mail.test", profile.emailInput.getText().toString());

        profile.userNameInput.setText("Meera K");
        profile.mobileNumberInput.setText("9876543210");
        profile.locationInput.setText("Pune");
        profile.femaleButton.performClick();
        // Position 2 of the occupation spinner reads back below as Business.
        profile.occupationSpinner.setSelection(2);
        profile.saveButton.performClick();

        assertOpensMainWithStoredBalance(profile);

        // A second profile screen must reload the saved values from the server, including the
        // state of the gender radio buttons.
        UserProfileActivity again = Robolectric.buildActivity(UserProfileActivity.class).setup().get();
        waitFor(() -> again.mobileNumberInput.getText().toString().equals("9876543210"));
        assertEquals("Meera K", again.userNameInput.getText().toString());
        assertEquals("Pune", again.locationInput.getText().toString());
        assertTrue(again.femaleButton.isChecked());
        assertFalse(again.maleButton.isChecked());
        assertEquals("Business", again.occupationSpinner.getSelectedItem());
    }

    @Test
    public void profileSaveRefusedShowsStatusAndStays() throws Exception {
        signIn("Omar", "");
        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class).setup().get();
        waitFor(() -> profile.userNameInput.getText().length() > 0);
        // The token is made invalid only after the profile has loaded, so only the save is
        // refused.
        Prefs.putString(app, "securitytoken", "expired");
        profile.saveButton.performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("System Message: 401", ShadowToast.getTextOfLatestToast());
        assertNull(nextActivity());
    }

    @Test
    public void returningUserOpensAppWithStoredBalance() throws Exception {
        signIn("Kiran", "");
        Prefs.putString(app, "Coins", "stale");
        MyProfileActivity open = Robolectric.buildActivity(MyProfileActivity.class, launch()).setup().get();

        assertOpensMainWithStoredBalance(open);
    }

    @Test
    public void returningUserRefusedShowsServerMessage() throws Exception {
        signIn("Lena", "");
        Prefs.putString(app, "securitytoken", "expired");
        // Built without the splash's intent. The refusal must keep the screen open and start
        // nothing.
        MyProfileActivity open = Robolectric.buildActivity(MyProfileActivity.class).setup().get();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("System Message: Invalid userId or securityToken", ShadowToast.getTextOfLatestToast());
        assertFalse(open.isFinishing());
        assertNull(nextActivity());
    }
}
