/*
 * Exercises the navigation drawer's menu items. openDrawer builds the main activity and taps its
 * drawer button, and tap fires a menu item by id through the navigation view. One test follows
 * "How It Works" into the help activity and checks its toolbar title. The feedback tests expect a
 * mail intent whose text starts with the user's message and carries user id, app name and device
 * lines, and they expect empty or whitespace-only text to raise a toast, start nothing and leave
 * the dialog open.
 */
package com.garderel.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import com.garderel.app.Activities.HelpAndFaqActivity;
import com.garderel.app.Activities.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class DrawerTest extends AppTestSupport {

    private MainActivity openDrawer() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.drawerButton.performClick();
        // The always-true condition asserts nothing; the call only gives the click's posted work a
        // turn before the activity is returned.
        waitFor(() -> true);
        return activity;
    }

    private static void tap(MainActivity activity, int itemId) throws InterruptedException {
        // performIdentifierAction runs the item's handler directly, so the drawer does not have to
        // be visibly open for the tap to land.
        activity.navigationView.getMenu().performIdentifierAction(itemId, 0);
        waitFor(() -> true);
    }

    @Test
    public void howItWorksOpensHelpPage() throws Exception {
        signIn("Dev", "");
        tap(openDrawer(), R.id.nav_how_it_works);
        Intent next = nextActivity();
        assertEquals(HelpAndFaqActivity.class.getName(), next.getComponent().getClassName());
        HelpAndFaqActivity help = Robolectric.buildActivity(HelpAndFaqActivity.class, next).setup().get();
        assertEquals("How It Works", ((Toolbar) help.findViewById(R.id.toolbar)).getTitle().toString());
    }

    @Test
    public void feedbackSendsMailWithUserLinesAndCancelCloses() throws Exception {
        int userId = signIn("Dev", "");
        MainActivity activity = openDrawer();
        tap(activity, R.id.nav_feedback);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        EditText message = dialog.findViewById(R.id.edt_feedback);
        message.setText("Love the spin wheel");
        dialog.findViewById(R.id.btn_feedback_send).performClick();

        Intent mail = nextActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        // assertArrayEquals also fails on extra entries, so the recipient list must hold exactly
        // this one address.
        assertArrayEquals(new String[]{"feedback@contact.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Garderel App: Support/Feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        String text = mail.getStringExtra(Intent.EXTRA_TEXT);
        // The message comes first and ends in a newline, so the user-info lines follow on their
        // own lines; each contains check is wrapped in newlines to pin a whole line.
        assertTrue(text, text.startsWith("Love the spin wheel\n"));
        assertTrue(text, text.contains("\nUser Id :- " + userId + "\n"));
        assertTrue(text, text.contains("\nApp Name :- Garderel\n"));
        // The device name depends on the emulated device, so only the label is checked.
        assertTrue(text, text.contains("\nDevice Name :- "));

        dialog.findViewById(R.id.btn_feedback_cancel).performClick();
        // Cancel must dismiss the same dialog instance that was obtained above.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void feedbackWithEmptyOrBlankTextIsRefused() throws Exception {
        signIn("Dev", "");
        MainActivity activity = openDrawer();
        tap(activity, R.id.nav_feedback);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText message = dialog.findViewById(R.id.edt_feedback);
        // Both an empty string and one made only of spaces and a newline are expected to be
        // refused the same way.
        for (String text : new String[]{"", "  \n "}) {
            // Resetting toasts on each round means the assertion proves this attempt raised its
            // own toast, not the one left by the previous round.
            ShadowToast.reset();
            message.setText(text);
            dialog.findViewById(R.id.btn_feedback_send).performClick();
            assertEquals("Please Write Something here !!! ", ShadowToast.getTextOfLatestToast());
        }
        // A null from nextActivity means neither attempt launched a mail intent.
        assertNull(nextActivity());
        assertTrue(dialog.isShowing());
    }
}
