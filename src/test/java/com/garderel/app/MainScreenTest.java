package com.garderel.app;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.garderel.app.Activities.MainActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

import app.util.Prefs;

public class MainScreenTest extends AppTestSupport {

    @Test
    public void showsCoinsAndSixTabs() throws Exception {
        signIn("Asha", "");
        Prefs.putString(app, "Coins", "250");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> true);

        assertEquals(" 250", ((TextView) activity.findViewById(R.id.toolbar_totel_coin)).getText().toString());
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        String[] titles = {"Home", "Videos", "Survey", "Invite & Earn", "Games", "Redeem"};
        assertEquals(titles.length, tabs.getTabCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
        }
    }
}
