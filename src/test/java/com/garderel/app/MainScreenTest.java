/*
 * Checks the main activity's shell: the toolbar coin count from the stored "Coins" preference, the
 * six tab titles in order, and the drawer header's photo, name and coin count. It also checks that
 * selecting each tab pages to the matching fragment and resumes it, and that refresh rereads the
 * stored coins. Coins are written to preferences before the activity is built, so the values shown
 * are the ones read at creation.
 */
package com.garderel.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.garderel.app.Activities.MainActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import app.fragments.GamesFragment;
import app.fragments.HomeFragment;
import app.fragments.InviteFragment;
import app.fragments.RedeemFragment;
import app.fragments.SurveyFragment;
import app.fragments.VideosFragment;
import app.util.Prefs;

public class MainScreenTest extends AppTestSupport {

    @Test
    public void showsCoinsAndSixTabs() throws Exception {
        signIn("Asha", "");
        Prefs.putString(app, "Coins", "250");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> true);

        // The count is shown after a leading space, so 250 reads " 250".
        assertEquals(" 250", ((TextView) activity.findViewById(R.id.toolbar_totel_coin)).getText().toString());
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        String[] titles = {"Home", "Videos", "Survey", "Invite & Earn", "Games", "Redeem"};
        assertEquals(titles.length, tabs.getTabCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
        }
    }

    @Test
    public void drawerShowsUserAndCoinsTabsPageFragmentsAndRefreshShowsNewCoins() throws Exception {
        signIn("Asha", "");
        Prefs.putString(app, "Coins", "250");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ImageView photo = activity.navigationView.getHeaderView(0).findViewById(R.id.img_drawer_user_image);
        // Picasso hands loaded photos over in batches 200 ms apart, so the clock is let run.
        waitFor(() -> {
            // Each poll advances the clock 100 ms, so two polls cover one 200 ms batch.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return photo.getDrawable() instanceof BitmapDrawable;
        });
        TextView name = activity.navigationView.getHeaderView(0).findViewById(R.id.txt_drawer_user_name);
        TextView coins = activity.navigationView.getHeaderView(0).findViewById(R.id.toolbar_totel_coin_show_text_view);
        assertEquals("Asha", name.getText().toString());
        assertEquals(" 250", coins.getText().toString());

        Class<?>[] pages = {HomeFragment.class, VideosFragment.class, SurveyFragment.class, InviteFragment.class,
                GamesFragment.class, RedeemFragment.class};
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        // Tabs are selected from last to first, so each selection moves the pager instead of
        // landing on the page already shown at start.
        for (int i = pages.length - 1; i >= 0; i--) {
            tabs.getTabAt(i).select();
            waitFor(() -> true);
            assertEquals(i, activity.viewPager.getCurrentItem());
            // The pager shows the fragments getItem makes; the one on screen has the user-visible hint.
            Fragment shown = null;
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                // The last fragment with the hint set wins; with one visible page, that is the
                // current one.
                shown = f.getUserVisibleHint() ? f : shown;
            }
            assertTrue(pages[i].isInstance(shown));
            // Being resumed confirms that the page is active and not just created.
            assertTrue(shown.isResumed());
        }

        Prefs.putString(app, "Coins", "310");
        // refresh is handed the activity itself and must reread "Coins", changed here from 250 to
        // 310 after creation.
        activity.refresh(activity);
        assertEquals(" 310", ((TextView) activity.findViewById(R.id.toolbar_totel_coin)).getText().toString());
    }
}
