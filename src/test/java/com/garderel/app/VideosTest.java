/*
 * Robolectric tests of the videos tab, page 1 of MainActivity's view pager. A signed-in user taps
 * the eight watch-video items, the AppLovin stub plays its ad at once on the tapping thread, and
 * the app's reward call reaches the stub server as addCoinsOfTask. Each test then checks three
 * things together: the form fields the server recorded, the reward or progress dialog Robolectric
 * saw last, and the coins in the "Coins" preference and the toolbar. Sign-in, the server and
 * waitFor come from AppTestSupport.
 */
package com.garderel.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.garderel.app.Activities.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import app.fragments.VideosFragment;
import app.model.TransactionItem;
import app.network.ApiService;
import app.util.Prefs;
import core.api.client.ApiClient;

public class VideosTest extends AppTestSupport {
    /**
     * Item ids in tap order; position i is expected to send taskId 7 + i and taskName WatchVideo(i
     * + 1), so the first item sends 7 and the eighth sends 14.
     */
    static final int[] ITEMS = {R.id.layout_videos_watch_video_1, R.id.layout_videos_watch_video_2,
            R.id.layout_videos_watch_video_3, R.id.layout_videos_watch_video_4, R.id.layout_videos_watch_video_5,
            R.id.layout_videos_watch_video_6, R.id.layout_videos_watch_video_7, R.id.layout_videos_watch_video_8};

    static MainActivity openTab(int tab) throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.viewPager.setCurrentItem(tab);
        waitFor(() -> true);
        return activity;
    }

    /** The next reward dialog shown after {@code previous} (progress dialogs are skipped). */
    static AlertDialog rewardDialog(AlertDialog previous) throws InterruptedException {
        // ProgressDialog extends AlertDialog, so the loading spinner also shows up as the latest
        // alert dialog and has to be skipped; with previous null, any showing non-progress dialog
        // counts.
        waitFor(() -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            return d != null && d != previous && !(d instanceof ProgressDialog) && d.isShowing();
        });
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static List<Map<String, String>> taskRequests(AppTestSupport test) {
        // A synchronized list has to be locked by hand while it is streamed; requests keep arrival
        // order, so index i is the i-th reward call.
        synchronized (test.server.requests) {
            return test.server.requests.stream().filter(r -> "addCoinsOfTask".equals(r.get("endpoint")))
                    .collect(Collectors.toList());
        }
    }

    /** Taps the item with its ad closed halfway: no reward request, so no new dialog. Returns the one before. */
    static AlertDialog tapWithTheAdClosedEarly(MainActivity activity, int item) throws InterruptedException {
        AlertDialog loading = ShadowAlertDialog.getLatestAlertDialog();
        // Makes the stub end this one video at 50 percent, not fully watched.
        AppLovinIncentivizedInterstitial.closeNextAdEarly();
        activity.findViewById(item).performClick();
        waitFor(() -> true);
        assertSame(loading, ShadowAlertDialog.getLatestAlertDialog());
        return loading;
    }

    static String toolbarCoins(MainActivity activity) {
        // The app writes the count with a leading space, so the toolbar shows " 30" after three
        // rewards.
        return ((TextView) activity.findViewById(R.id.toolbar_totel_coin)).getText().toString();
    }

    @Test
    public void eachVideoItemRewardsItsTaskAfterTheAd() throws Exception {
        int userId = signIn("Ravi", "");
        MainActivity activity = openTab(1);
        AlertDialog previous = null;
        for (int i = 0; i < ITEMS.length; i++) {
            activity.findViewById(ITEMS[i]).performClick();
            AlertDialog dialog = rewardDialog(previous);
            String name = "WatchVideo" + (i + 1);
            Map<String, String> sent = taskRequests(this).get(i);
            // Worked case for i = 2, the third item: taskId "9", taskCoin "10", taskName
            // "WatchVideo3", title "Watch Videos 3 Reward", and afterwards "30" stored and " 30"
            // in the toolbar.
            assertEquals(String.valueOf(7 + i), sent.get("taskId"));
            assertEquals("10", sent.get("taskCoin"));
            assertEquals(name, sent.get("taskName"));
            assertEquals("Watch Videos " + (i + 1) + " Reward", shadowOf(dialog).getTitle().toString());
            assertEquals("You have earned 10 coins from " + name + ".", shadowOf(dialog).getMessage().toString());
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            waitFor(() -> true);
            assertFalse(dialog.isShowing());
            assertEquals(String.valueOf(10 * (i + 1)), Prefs.getString(app, "Coins", ""));
            assertEquals(" " + 10 * (i + 1), toolbarCoins(activity));
            previous = dialog;
        }
        // The stub server lists transactions newest first, so index 0 is the eighth video's 10
        // coins.
        List<TransactionItem> history = ApiClient.getClient().create(ApiService.class)
                .getTransactions(userId, Prefs.getString(app, "securitytoken", ""), "1.0", 1).execute().body().getData();
        assertEquals(8, history.size());
        assertEquals("WatchVideo8", history.get(0).getTransName());
        assertEquals("10", history.get(0).getAmount());
    }

    @Test
    public void anAdClosedEarlyOrNoAdReadyEarnsNothing() throws Exception {
        signIn("Ravi", "");
        MainActivity activity = openTab(1);
        tapWithTheAdClosedEarly(activity, R.id.layout_videos_watch_video_3);

        VideosFragment videos = null;
        // The fragment is looked up so its ad object can be swapped for one that was never
        // preloaded.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof VideosFragment) {
                videos = (VideosFragment) f;
            }
        }
        videos.incentivizedAd = AppLovinIncentivizedInterstitial.create(activity); // not preloaded
        activity.findViewById(R.id.layout_videos_watch_video_4).performClick();
        waitFor(() -> true);
        // With no preload the stub reports no ad ready, so the app shows this toast instead of the
        // ad; neither this tap nor the early-closed one sent a reward call.
        assertEquals("Currently no video Ad is available please try again later...", ShadowToast.getTextOfLatestToast());
        assertTrue(taskRequests(this).isEmpty());
        assertEquals("0", Prefs.getString(app, "Coins", ""));
    }

    @Test
    public void aRefusedOrFailedRewardShowsNoDialogAndKeepsTheCoins() throws Exception {
        signIn("Ravi", "");
        MainActivity activity = openTab(1);
        // A wrong token makes the stub server answer status 401 inside an HTTP 200 reply; the
        // server records the call anyway, which is why the wait below can count one request.
        Prefs.putString(app, "securitytoken", "wrong");
        activity.findViewById(R.id.layout_videos_watch_video_1).performClick();
        waitFor(() -> taskRequests(this).size() == 1 && !ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog);

        System.setProperty(ApiClient.BASE_URL_PROPERTY, "http://127.0.0.1:1/"); // nothing listens there
        activity.findViewById(R.id.layout_videos_watch_video_2).performClick();
        // The progress dialog is already the latest dialog right after the click, before the
        // failed connection returns.
        AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(progress instanceof ProgressDialog);
        waitFor(() -> !progress.isShowing());
        // The spinner closed and no reward dialog followed it; after both failures the balance
        // stays 0 in both places.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() == progress);
        assertEquals("0", Prefs.getString(app, "Coins", ""));
        assertEquals(" 0", toolbarCoins(activity));
    }
}
