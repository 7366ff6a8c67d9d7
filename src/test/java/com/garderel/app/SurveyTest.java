/*
 * Checks the survey items on MainActivity's tab 2 for a signed-in user: the in-app poll SDK, two
 * offer walls opened as https view intents, and two items that only show a toast. openSurveys
 * seeds the device id and email that the URLs are built from, and checks that the SDK received the
 * user id. installBrowser registers an activity that can view https links. Without that
 * registration, the offer-wall clicks start nothing.
 */
package com.garderel.app;

import static com.garderel.app.VideosTest.openTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.fragment.app.Fragment;

import com.garderel.app.Activities.MainActivity;
import com.pollfish.main.PollFish;

import org.junit.Test;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import app.fragments.SurveyFragment;
import app.util.Prefs;

public class SurveyTest extends AppTestSupport {

    private MainActivity openSurveys(int userId) throws InterruptedException {
        PollFish.initWith(null, null); // forget an earlier test's init
        Prefs.putString(app, "deviceId", "device-7");
        Prefs.putString(app, "socialEmail", "mira+test@mail.test");
        MainActivity activity = openTab(2);
        // The SDK must be initialised with the user id as its request id.
        assertEquals(String.valueOf(userId), PollFish.getParams().requestUUID);
        return activity;
    }

    private static SurveyFragment surveys(MainActivity activity) {
        // Only the activity's top-level fragments are searched, and null is returned if none of
        // them is a SurveyFragment.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof SurveyFragment) {
                return (SurveyFragment) f;
            }
        }
        return null;
    }

    private void installBrowser() {
        ComponentName browser = new ComponentName("com.example.browser", "com.example.browser.Browse");
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        pm.addActivityIfNotPresent(browser);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // The filter matches only https view intents in the default category, which is what both
        // offer-wall URLs use.
        filter.addDataScheme("https");
        pm.addIntentFilterForActivity(browser, filter);
    }

    @Test
    public void surveyItemsShowPollfishOpenTheOfferWallsOrSayComingSoon() throws Exception {
        int userId = signIn("Mira", "");
        MainActivity activity = openSurveys(userId);
        installBrowser();

        activity.findViewById(R.id.layout_survey_pollifish).performClick();
        assertTrue(PollFish.isShowCalled());

        activity.findViewById(R.id.layout_yuno_survey).performClick();
        Intent yuno = nextActivity();
        assertEquals(Intent.ACTION_VIEW, yuno.getAction());
        // The URL embeds the stored device id and the fragment's own transactionId. The id is read
        // back from the fragment, so the test does not depend on how it is generated.
        assertEquals("https://offerwall.yunosurveys.com/offerwall/publisher_offers?device_id=device-7&transaction_id="
                        + surveys(activity).transactionId
                        + "&currency_name=Rupees&conversion_rate=70&country_code=IN&publisher_user_uuid=YOUR_PUBLISHER_USER_UUID",
                yuno.getDataString());

        activity.findViewById(R.id.layout_cpx_survey).performClick();
        // The email is percent-encoded, so the plus sign and the at sign become %2B and %40.
        assertEquals("https://survey-router.cpx-research.com/?link_id=YOUR_CPX_LINK_ID&ext_user_id=" + userId
                + "&email=mira%2Btest%40mail.test", nextActivity().getDataString());

        for (int item : new int[]{R.id.layout_survey_zippyrevs, R.id.layout_games_survey_tap_research}) {
            // Resetting first means each assertion sees only the toast from its own click.
            ShadowToast.reset();
            activity.findViewById(item).performClick();
            assertEquals("Feature Coming Soon...", ShadowToast.getTextOfLatestToast());
        }
        // No item other than the two offer walls may start an activity.
        assertNull(nextActivity());
    }

    @Test
    public void withNoAppToViewThemTheOfferWallsOpenNothing() throws Exception {
        int userId = signIn("Mira", "");
        MainActivity activity = openSurveys(userId);
        activity.findViewById(R.id.layout_yuno_survey).performClick();
        activity.findViewById(R.id.layout_cpx_survey).performClick();
        waitFor(() -> true);
        assertNull(nextActivity());
    }
}
