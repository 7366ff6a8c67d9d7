/*
 * Opens OfferDetailsActivity for an offer id and checks what the screen loads from the server and
 * what its start button does. open() passes the id as the int extra offerId, and text() reads a
 * TextView's text. A known offer fills the name, amount, description, steps and image, and its
 * start button opens the offer's click URL for the signed-in user. An unknown id shows the
 * server's messages and starts nothing.
 */
package com.garderel.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.garderel.app.Activities.OfferDetailsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class OfferDetailsTest extends AppTestSupport {

    OfferDetailsActivity open(int offerId) {
        Intent intent = new Intent(app, OfferDetailsActivity.class).putExtra("offerId", offerId);
        return Robolectric.buildActivity(OfferDetailsActivity.class, intent).setup().get();
    }

    static String text(OfferDetailsActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheOfferAndStartsItByOpeningTheClickUrl() throws Exception {
        int userId = signIn("Asha", "");
        // The expected click URL carries the user id returned by signIn, so it changes with each
        // registration.
        String url = "http://example.com/offers/shopkart?user=" + userId;
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.browser";
        browser.activityInfo.name = "com.browser.View";
        // Registering an activity for ACTION_VIEW on exactly this URL gives the start button's
        // view intent a handler.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), browser);

        OfferDetailsActivity activity = open(2);
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals("Offer Details", toolbar.getTitle().toString());
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            // Every TextView in the toolbar, including its title view, must be drawn in white.
            if (toolbar.getChildAt(i) instanceof TextView) {
                assertEquals(Color.WHITE, ((TextView) toolbar.getChildAt(i)).getCurrentTextColor());
            }
        }
        // The detail views start out empty, so the name is awaited before any field is read.
        waitFor(() -> !text(activity, R.id.txt_offer_name).isEmpty());
        assertEquals("Sign up on ShopKart", text(activity, R.id.txt_offer_name));
        assertEquals("₹ 15", text(activity, R.id.txt_offer_amount));
        assertEquals("Create a ShopKart account with your mobile number.", text(activity, R.id.txt_offer_description));
        assertEquals("1. Install ShopKart\n2. Sign up with your mobile number", text(activity, R.id.txt_offer_steps));
        assertNotNull(((ImageView) activity.findViewById(R.id.img_offer)).getDrawable());

        activity.findViewById(R.id.btn_start_offer).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(url, view.getDataString());
    }

    @Test
    public void anUnknownOfferShowsTheSystemMessageAndStartsNothing() throws Exception {
        signIn("Asha", "");
        OfferDetailsActivity activity = open(99);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("System Message: 404", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.btn_start_offer).performClick();
        // Tapping start on an unknown offer shows a second toast, so a count of 2 marks it. No
        // activity may be started.
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("System Message: Offer not found", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
