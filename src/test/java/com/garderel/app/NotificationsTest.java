/*
 * Exercises the notification list opened from MainActivity's bell icon, using AppTestSupport's
 * helpers for sign-in, waiting and reading started activities. One test checks the rows the server
 * returns, that tapping a row opens the offer, and that the toolbar's back button removes the
 * fragment. The other checks that a refused request shows the server message and leaves the list
 * without an adapter.
 */
package com.garderel.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.garderel.app.Activities.MainActivity;
import com.garderel.app.Activities.OfferDetailsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import app.fragments.NotificationFragment;
import app.util.Prefs;

public class NotificationsTest extends AppTestSupport {

    /**
     * Clicking the bell must add a NotificationFragment tagged with its class name, and the
     * fragment is then looked up by that tag.
     */
    private NotificationFragment openNotifications(MainActivity activity) throws InterruptedException {
        activity.notificationIcon.performClick();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(NotificationFragment.class.getName()) != null);
        return (NotificationFragment) activity.getSupportFragmentManager().findFragmentByTag(NotificationFragment.class.getName());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void bellListsNotificationsTapOpensOfferAndBackPops() throws Exception {
        signIn("Nia", "");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        NotificationFragment fragment = openNotifications(activity);
        // The fragment's view must sit directly inside the main frame container, not inside
        // another holder.
        assertSame(activity.findViewById(R.id.main_frame_container), fragment.getView().getParent());
        RecyclerView list = fragment.notificationRecycler;
        // Rows are read only once the adapter is set and both server rows are laid out.
        waitFor(() -> list.getAdapter() != null && list.getChildCount() == 2);

        View first = list.getChildAt(0);
        assertEquals("New: FinPay pays \u20b9 50", text(first, R.id.textView_userName));
        assertEquals("Open a FinPay wallet and earn \u20b9 50.", text(first, R.id.textView_person_email));
        assertEquals("2 hours ago", text(first, R.id.time));
        assertEquals("Word Quest is back", text(list.getChildAt(1), R.id.textView_userName));

        first.performClick();
        // Tapping the first row must start the offer screen, with the offer id carried as an int
        // extra.
        Intent offer = nextActivity();
        assertEquals(OfferDetailsActivity.class.getName(), offer.getComponent().getClassName());
        assertEquals(4, offer.getIntExtra("offerId", -1));

        Toolbar toolbar = fragment.getView().findViewById(R.id.toolbar);
        // The navigation button is the toolbar's ImageButton child. Clicking it must pop the
        // fragment, so the tag lookup below returns null.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(NotificationFragment.class.getName()) == null);
    }

    @Test
    public void refusedListShowsServerMessage() throws Exception {
        signIn("Nia", "");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The token is overwritten after sign-in so that the list request is refused, and the
        // adapter then stays unset.
        Prefs.putString(app, "securitytoken", "expired");
        NotificationFragment fragment = openNotifications(activity);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("System Message: Invalid userId or securityToken", ShadowToast.getTextOfLatestToast());
        assertEquals(null, fragment.notificationRecycler.getAdapter());
    }
}
