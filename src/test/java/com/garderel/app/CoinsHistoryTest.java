/*
 * Checks the coins-history screen reached by tapping the coin count on the main screen.
 * openHistory clicks the coin layout, confirms the launched intent targets the history activity,
 * and builds that activity from the same intent so its extras carry over. The first test records
 * two task rewards through the API and expects them newest first, with date and time in fixed
 * formats. The second spoils the stored token and expects the server's refusal as a toast, with no
 * adapter set.
 */
package com.garderel.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.garderel.app.Activities.CoinsHistoryActivity;
import com.garderel.app.Activities.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import app.network.ApiService;
import app.util.Prefs;
import core.api.client.ApiClient;

public class CoinsHistoryTest extends AppTestSupport {

    /**
     * Building the history activity from the captured intent, not a fresh one, keeps whatever the
     * main screen put in it.
     */
    private CoinsHistoryActivity openHistory() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.coinsListLayout.performClick();
        Intent next = nextActivity();
        assertEquals(CoinsHistoryActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(CoinsHistoryActivity.class, next).setup().get();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void toolbarCoinsOpenHistoryListingTransactions() throws Exception {
        int userId = signIn("Tara", "");
        ApiService api = ApiClient.getClient().create(ApiService.class);
        String token = Prefs.getString(app, "securitytoken", "");
        // The rewards are posted in this order, so the later 5-coin "Daily Check-in" should be row
        // 0 and this 20-coin entry row 1.
        api.addTaskCoins(userId, token, "1.0", 1, 3, 20, "Video Task 3").execute();
        api.addTaskCoins(userId, token, "1.0", 1, 7, 5, "Daily Check-in").execute();

        CoinsHistoryActivity history = openHistory();
        assertEquals("Coins History", ((Toolbar) history.findViewById(R.id.toolbar)).getTitle().toString());
        // Rows arrive after an asynchronous load, so the test waits for exactly two children
        // before reading them.
        waitFor(() -> history.recyclerView.getChildCount() == 2);
        View newest = history.recyclerView.getChildAt(0);
        assertEquals("Daily Check-in", text(newest, R.id.transactionName));
        assertEquals("5", text(newest, R.id.transactionAmount));
        // Only the format is checked, because the server stamps the actual date and time.
        assertTrue(text(newest, R.id.transactionDate).matches("\\d{4}-\\d{2}-\\d{2}"));
        assertTrue(text(newest, R.id.transactionTime).matches("\\d{2}:\\d{2}:\\d{2}"));
        assertEquals("Video Task 3", text(history.recyclerView.getChildAt(1), R.id.transactionName));
        assertEquals("20", text(history.recyclerView.getChildAt(1), R.id.transactionAmount));
    }

    @Test
    public void refusedHistoryShowsServerMessage() throws Exception {
        signIn("Tara", "");
        // Overwriting the token after sign-in keeps the user id valid but makes the token wrong,
        // which the server rejects with the message asserted below.
        Prefs.putString(app, "securitytoken", "expired");
        CoinsHistoryActivity history = openHistory();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("System Message: Invalid userId or securityToken", ShadowToast.getTextOfLatestToast());
        // A null adapter shows that the refusal path never builds a list.
        assertNull(history.recyclerView.getAdapter());
    }
}
