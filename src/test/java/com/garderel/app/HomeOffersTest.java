/*
 * Checks the Home tab's offer lists: the main list shows four offers and the top-offers strip
 * shows two, with title, amount and description read from rows by position. A pull on the refresh
 * layout must replace the main list's adapter, and tapping a row in either list must start the
 * offer details activity with that offer's id. text reads a TextView inside the row at an adapter
 * position, and drag sends a vertical swipe at x = 100.
 */
package com.garderel.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garderel.app.Activities.MainActivity;
import com.garderel.app.Activities.OfferDetailsActivity;

import java.lang.reflect.Method;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

public class HomeOffersTest extends AppTestSupport {

    /**
     * findViewByPosition returns null for rows that are not laid out, so only positions on screen
     * can be read.
     */
    static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.getLayoutManager().findViewByPosition(row).findViewById(id)).getText().toString();
    }

    static void drag(View view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        // Moves come every 50 px, e.g. 10 to 1500 gives moves at 10, 60, ..., 1460, and the up
        // event then lands at 1500.
        for (float y = fromY; y <= toY; y += 50) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    @Test
    public void listsOffersPullsToRefreshAndOpensTheTappedOffer() throws Exception {
        signIn("Asha", "");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView offers = activity.findViewById(R.id.recyclerview_rv);
        RecyclerView top = activity.findViewById(R.id.topOfferRecycler);
        waitFor(() -> offers.getAdapter() != null && offers.getChildCount() == 4 && top.getChildCount() == 2);

        assertEquals("Sign up on ShopKart", text(offers, 1, R.id.offerTitle));
        assertEquals("₹ 15", text(offers, 1, R.id.amountview));
        assertEquals("Create a ShopKart account with your mobile number.", text(offers, 1, R.id.offerDescriptions));
        assertEquals("Play Cricket Star to level 5", text(top, 0, R.id.offerTitle));
        assertEquals("₹ 25", text(top, 0, R.id.amountview));
        String longText = "Install Cricket Star, play through the first season and reach level 5 within seven days"
                + " of installing to earn the reward.";
        // The top strip cuts the description to its first 85 characters, so the expected value is
        // the long text truncated to the same length.
        assertEquals(longText.substring(0, 85), text(top, 0, R.id.offerDescriptions));

        // Kept to show that the refresh installs a new adapter rather than updating the old one.
        RecyclerView.Adapter<?> before = offers.getAdapter();
        SwipeRefreshLayout refresh = activity.findViewById(R.id.refreshLayout);
        // A long drag from near the top goes well past the pull distance needed to start a
        // refresh.
        drag(refresh, 10, 1500);
        // Robolectric runs the spinner's animation but never calls View.onAnimationEnd, which a
        // drawn frame would: call it on the spinner as the frame does.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // onAnimationEnd is protected in View, so it is reached by reflection and made accessible.
        Method end = View.class.getDeclaredMethod("onAnimationEnd");
        end.setAccessible(true);
        for (int i = 0; i < refresh.getChildCount(); i++) {
            // The spinner is matched by its simple class name because that class is not public in
            // the library.
            if (refresh.getChildAt(i).getClass().getSimpleName().equals("CircleImageView")) {
                end.invoke(refresh.getChildAt(i));
            }
        }
        waitFor(() -> offers.getAdapter() != before && offers.getChildCount() == 4);

        offers.getLayoutManager().findViewByPosition(1).performClick();
        Intent opened = nextActivity();
        assertEquals(OfferDetailsActivity.class.getName(), opened.getComponent().getClassName());
        // Row 1 of the main list carries offer id 2 and row 1 of the top strip carries id 4; 0 is
        // what getIntExtra returns if the extra is missing.
        assertEquals(2, opened.getIntExtra("offerId", 0));
        top.getLayoutManager().findViewByPosition(1).performClick();
        assertEquals(4, nextActivity().getIntExtra("offerId", 0));
    }
}
