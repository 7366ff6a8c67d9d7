/*
 * Plays each game on the Games tab (tab index 4) and follows the reward through the rewarded ad,
 * the task request sent to the server, the reward dialog and the coin balance. Helpers come from
 * VideosTest: openTab opens a tab, taskRequests lists the parameters of the task requests seen so
 * far, rewardDialog is handed the previous dialog so it can tell a fresh one apart, toolbarCoins
 * reads the toolbar's coin text, and tapWithTheAdClosedEarly taps an item while the ad is cut
 * short. stroke and drainRevealChecks drive the scratch card's reveal and then let it settle.
 */
package com.garderel.app;

import static com.garderel.app.VideosTest.openTab;
import static com.garderel.app.VideosTest.rewardDialog;
import static com.garderel.app.VideosTest.tapWithTheAdClosedEarly;
import static com.garderel.app.VideosTest.taskRequests;
import static com.garderel.app.VideosTest.toolbarCoins;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.animation.Animation;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.dradevo.scratchcard.ScratchCard;
import com.garderel.app.Activities.MainActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import app.fragments.ScratchCardFragment;
import app.fragments.SpinWheelFragment;
import app.model.TransactionItem;
import app.network.ApiService;
import app.util.Prefs;
import core.api.client.ApiClient;

/** Native graphics: the scratch card's cover is a real bitmap and its text has real bounds. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GamesTest extends AppTestSupport {

    @Test
    public void checkInThirtyDaysTapAndMagicBoxRewardTheirTasks() throws Exception {
        int userId = signIn("Lena", "");
        MainActivity activity = openTab(4);
        // The four arrays run in parallel: entry i holds the layout clicked and the task id, task
        // name and dialog title expected for it; the spin wheel (task 4) and the scratch card
        // (task 3) are tested separately.
        int[] items = {R.id.layout_games_daily_checkin, R.id.layout_games_30day_challange,
                R.id.layout_games_tap_to_get_coin, R.id.layout_games_magic_box};
        String[] ids = {"1", "2", "5", "6"};
        String[] names = {"DailyCheckIn", "30DaysChallenge", "TapToGetCoin", "MagicBox"};
        String[] titles = {"Daily Check-In Reward", "30 Days Challenge Reward", "Tap To Get Coin Reward", "Magic Box Reward"};
        AlertDialog previous = null;
        for (int i = 0; i < items.length; i++) {
            activity.findViewById(items[i]).performClick();
            // Passing the previous dialog keeps the helper from returning the one already accepted
            // in the last round.
            AlertDialog dialog = rewardDialog(previous);
            // Requests accumulate across rounds, so index i is the request made by this round's
            // click.
            Map<String, String> sent = taskRequests(this).get(i);
            assertEquals(ids[i], sent.get("taskId"));
            assertEquals("10", sent.get("taskCoin"));
            assertEquals(names[i], sent.get("taskName"));
            assertEquals(titles[i], shadowOf(dialog).getTitle().toString());
            assertEquals("You have earned 10 coins from " + names[i] + ".", shadowOf(dialog).getMessage().toString());
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            waitFor(() -> true);
            // Each game pays 10, so after round i the toolbar shows 10*(i+1) after a leading
            // space: " 10", " 20", " 30", " 40".
            assertEquals(" " + 10 * (i + 1), toolbarCoins(activity));
            previous = dialog;
        }
        // Four rewards of 10 make the stored total "40".
        assertEquals("40", Prefs.getString(app, "Coins", ""));
        // The server's history should hold all four tasks newest first, so the last game clicked,
        // MagicBox, is at index 0.
        List<TransactionItem> history = ApiClient.getClient().create(ApiService.class)
                .getTransactions(userId, Prefs.getString(app, "securitytoken", ""), "1.0", 1).execute().body().getData();
        assertEquals(4, history.size());
        assertEquals("MagicBox", history.get(0).getTransName());
    }

    @Test
    public void spinToWinSpinsOnceThenRewardsAndGoesBack() throws Exception {
        signIn("Lena", "");
        MainActivity activity = openTab(4);
        activity.findViewById(R.id.layout_games_spin_to_win).performClick();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(SpinWheelFragment.class.getName()) != null);
        SpinWheelFragment spin = (SpinWheelFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(SpinWheelFragment.class.getName());

        spin.spinButton.performClick();
        spin.spinButton.performClick(); // a second tap while the wheel turns does nothing
        Animation turn = spin.wheelImage.getAnimation();
        // The turn lasts 2000 ms, and nothing is requested until it ends.
        assertEquals(2000, turn.getDuration());
        assertTrue(taskRequests(this).isEmpty()); // the ad waits for the end of the turn
        // idleFor moves the paused looper clock forward by exactly the turn's duration, and that
        // is what lets the animation finish and the ad start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(turn.getDuration()));
        assertTrue(turn.hasEnded());
        // null because no earlier reward dialog exists in this test.
        AlertDialog dialog = rewardDialog(null);

        // A single request proves that the ignored second tap did not queue another spin.
        assertEquals(1, taskRequests(this).size());
        Map<String, String> sent = taskRequests(this).get(0);
        assertEquals("4", sent.get("taskId"));
        assertEquals("10", sent.get("taskCoin"));
        assertEquals("SpinToWin", sent.get("taskName"));
        assertEquals("Spin To Win Reward", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);
        assertEquals("10", Prefs.getString(app, "Coins", ""));
        assertEquals(" 10", toolbarCoins(activity));
        // Accepting the reward pops the spin fragment, so its tag no longer resolves.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(SpinWheelFragment.class.getName()));
    }

    /**
     * The fragment is looked up by its registered tag, spelling and all; the wait also requires
     * the card to be laid out with a nonzero width, because the strokes are computed from its
     * size.
     */
    private static ScratchCardFragment openScratchCard(MainActivity activity) throws InterruptedException {
        activity.findViewById(R.id.layout_games_scratch_card).performClick();
        waitFor(() -> {
            ScratchCardFragment f = (ScratchCardFragment) activity.getSupportFragmentManager()
                    .findFragmentByTag("ScrachCradFragment");
            return f != null && f.scratchCard != null && f.scratchCard.getWidth() > 0;
        });
        return (ScratchCardFragment) activity.getSupportFragmentManager().findFragmentByTag("ScrachCradFragment");
    }

    /** One finger stroke across the card at height y, from x0 to x1. */
    private static void stroke(ScratchCard card, float y, float x0, float x1) {
        // All events share one timestamp; only their order and positions matter to the card.
        long t = SystemClock.uptimeMillis();
        card.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y, 0));
        // Moves come every 20 px from x0 to x1, e.g. a width of 300 gives moves at 0, 20, ...,
        // 300; an end point off that grid is still reached by the up event at x1.
        for (float x = x0; x <= x1; x += 20) {
            card.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        card.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x1, y, 0));
    }

    /** Waits until the reveal checks started so far are done (AsyncTask runs them one after another). */
    private static void drainRevealChecks() throws InterruptedException {
        // An empty task queued behind the earlier checks: because they run one after another, its
        // onPostExecute firing means every check before it has finished.
        AtomicBoolean done = new AtomicBoolean();
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... none) {
                return null;
            }

            @Override
            protected void onPostExecute(Void none) {
                done.set(true);
            }
        }.execute();
        waitFor(done::get);
    }

    @Test
    public void scratchingTheCardRevealsItsNumberAndRewardsItOnce() throws Exception {
        signIn("Lena", "");
        MainActivity activity = openTab(4);
        ScratchCardFragment fragment = openScratchCard(activity);
        ScratchCard card = fragment.scratchCard;
        // The card's text is the hidden number, which is also the reward amount asserted later as
        // taskCoin.
        int number = Integer.parseInt(card.getText().toString());
        assertTrue(number >= 1 && number <= 8);

        int w = card.getWidth();
        int h = card.getHeight();
        // Strokes every 24 px across the middle half of the card, e.g. a height of 200 gives rows
        // at 50, 74, 98, 122 and 146.
        for (float y = h / 4f; y <= 3 * h / 4f; y += 24) {
            stroke(card, y, 0, w);
        }
        AlertDialog dialog = rewardDialog(null);
        assertTrue(card.revealed);
        stroke(card, h / 2f, 0, w); // further scratching does not reward again
        // Waits out any reveal check that the extra stroke started, so a second reward request
        // would show up in the count below.
        drainRevealChecks();

        assertEquals(1, taskRequests(this).size());
        Map<String, String> sent = taskRequests(this).get(0);
        assertEquals("3", sent.get("taskId"));
        // The reward equals the revealed number, not a fixed 10.
        assertEquals(String.valueOf(number), sent.get("taskCoin"));
        assertEquals("ScratchCard", sent.get("taskName"));
        assertEquals("Scratch Card Reward", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);
        assertEquals(String.valueOf(number), Prefs.getString(app, "Coins", ""));
        assertEquals(" " + number, toolbarCoins(activity));
        // Accepting the reward removes the scratch card fragment as well.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("ScrachCradFragment"));
    }

    @Test
    public void anAdClosedEarlyEarnsNoGameSpinOrScratchReward() throws Exception {
        signIn("Lena", "");
        MainActivity activity = openTab(4);
        // The loading dialog left by the daily check-in with its ad closed early is the reference:
        // if any later reward dialog appeared, the latest dialog would differ from it.
        AlertDialog loading = tapWithTheAdClosedEarly(activity, R.id.layout_games_daily_checkin);

        activity.findViewById(R.id.layout_games_spin_to_win).performClick();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(SpinWheelFragment.class.getName()) != null);
        SpinWheelFragment spin = (SpinWheelFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(SpinWheelFragment.class.getName());
        // The next ad shown is closed before it completes, so this spin must not pay.
        AppLovinIncentivizedInterstitial.closeNextAdEarly();
        spin.spinButton.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(spin.wheelImage.getAnimation().getDuration()));
        assertSame(loading, ShadowAlertDialog.getLatestAlertDialog());
        // Leaves the spin fragment so the scratch card can be opened from the games list.
        activity.getSupportFragmentManager().popBackStackImmediate();

        ScratchCard card = openScratchCard(activity).scratchCard;
        AppLovinIncentivizedInterstitial.closeNextAdEarly();
        for (float y = card.getHeight() / 4f; y <= 3 * card.getHeight() / 4f; y += 24) {
            stroke(card, y, 0, card.getWidth());
        }
        // The card still reveals itself; only the reward is withheld.
        waitFor(() -> card.revealed);
        drainRevealChecks();
        assertSame(loading, ShadowAlertDialog.getLatestAlertDialog());
        // No task requests at all and a balance of 0 cover all three games.
        assertTrue(taskRequests(this).isEmpty());
        assertEquals(" 0", toolbarCoins(activity));
    }

    @Test
    public void aStrokeAwayFromTheNumberDoesNotRevealIt() throws Exception {
        signIn("Lena", "");
        MainActivity activity = openTab(4);
        ScratchCard card = openScratchCard(activity).scratchCard;
        // At y = 4 the stroke stays along the top edge, away from the number, so the card stays
        // covered.
        stroke(card, 4, 0, card.getWidth()); // along the top edge only
        drainRevealChecks();
        assertFalse(card.revealed);
        assertTrue(taskRequests(this).isEmpty());
    }
}
