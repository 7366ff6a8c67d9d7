/*
 * Tests the Redeem tab of MainActivity: the payout choices, the explanatory web text, the payout
 * history and the withdraw dialog. Each test registers a user and may credit coins through the
 * ApiService client. It then opens MyProfileActivity so the app-open call stores the balance,
 * builds MainActivity from the intent that screen starts, and selects the Redeem tab. The
 * PayoutFragment and PayoutHistoryFragment it finds are kept in fields, so later steps and tab
 * revisits can reach them.
 */
package com.garderel.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garderel.app.Activities.MainActivity;
import com.garderel.app.Activities.MyProfileActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.fragments.PayoutFragment;
import app.fragments.PayoutHistoryFragment;
import app.fragments.RedeemFragment;
import app.network.ApiService;
import app.util.Prefs;
import cn.pedant.SweetAlert.SweetAlertDialog;
import core.api.client.ApiClient;

public class RedeemTest extends AppTestSupport {

    /**
     * Set by openRedeemTab and selectRedeemTab. payout and history are assigned inside the wait
     * condition and replaced each time the tab is revisited.
     */
    MainActivity activity;
    PayoutFragment payout;
    PayoutHistoryFragment history;

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    ApiService api() {
        return ApiClient.getClient().create(ApiService.class);
    }

    /** A user with these coins on the server opens the app (app open stores Coins and PaycoinLimit) and the Redeem tab. */
    void openRedeemTab(int coins) throws Exception {
        int userId = signIn("Asha", "");
        if (coins > 0) {
            // Coins are credited on the server before the app opens, so the balance the app stores
            // already includes them. With zero coins no request is sent.
            api().addTaskCoins(userId, Prefs.getString(app, "securitytoken", ""), "1.0", 1, 1, coins, "Video").execute();
        }
        Robolectric.buildActivity(MyProfileActivity.class).setup();
        // MyProfileActivity answers the app open by starting the next screen, and that started
        // intent is used to build MainActivity.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        activity = Robolectric.buildActivity(MainActivity.class, nextActivity()).setup().get();
        selectRedeemTab();
    }

    /** Selects the Redeem tab and waits for the pages of a new answer. */
    void selectRedeemTab() throws Exception {
        // Kept so the wait below needs a different PayoutHistoryFragment instance. On a revisit
        // the test then waits for the new page instead of matching the old one.
        PayoutHistoryFragment before = history;
        ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabAt(5).select();
        waitFor(() -> InviteTest.find(activity.getSupportFragmentManager(), RedeemFragment.class) != null);
        FragmentManager pages = InviteTest.find(activity.getSupportFragmentManager(), RedeemFragment.class).getChildFragmentManager();
        // The condition also needs three laid-out payout rows and a created history view before
        // tests read rows or views.
        waitFor(() -> (payout = InviteTest.find(pages, PayoutFragment.class)) != null && payout.recyclerView.getChildCount() == 3
                && (history = InviteTest.find(pages, PayoutHistoryFragment.class)) != null && history != before && history.getView() != null);
    }

    Dialog tapChoice(int row) {
        // findViewByPosition returns null for a row that is not laid out, so row must be one of
        // the three rows awaited above.
        payout.recyclerView.getLayoutManager().findViewByPosition(row).performClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void showsThePaytmChoicesTheTextAndThePayoutHistory() throws Exception {
        int userId = signIn("Asha", "");
        String token = Prefs.getString(app, "securitytoken", "");
        api().addTaskCoins(userId, token, "1.0", 1, 1, 600, "Video").execute();
        // A 500-coin payout is submitted from 600 coins before the app opens, so the history
        // already holds one entry. openRedeemTab(0) adds no further coins.
        api().submitRedeem(userId, token, "1.0", 1, "9876543210", null, "500", "Paytm").execute();
        openRedeemTab(0);

        View choice = payout.recyclerView.getLayoutManager().findViewByPosition(1);
        assertEquals("₹ 10 Paytm Cash", text(choice, R.id.payoutTitle));
        assertEquals("1000 Coins", text(choice, R.id.payoutCoins));
        WebView web = payout.getView().findViewById(R.id.transText);
        // Only the data last loaded into the WebView is checked, and only by substring.
        assertTrue(shadowOf(web).getLastLoadData().data.contains("Redeem from 500 coins upward"));

        RecyclerView logs = history.getView().findViewById(R.id.recylerViewHistory);
        waitFor(() -> logs.getChildCount() == 1);
        assertEquals("Paytm 9876543210", text(logs.getLayoutManager().findViewByPosition(0), R.id.payoutTitle));
        assertEquals(View.GONE, history.getView().findViewById(R.id.txt_msg).getVisibility());
    }

    @Test
    public void aNewUserHasNoHistoryAndTooFewCoinsToRedeem() throws Exception {
        openRedeemTab(0);
        TextView message = history.getView().findViewById(R.id.txt_msg);
        assertEquals("You don't have any history logs.", message.getText().toString());
        assertEquals(View.VISIBLE, message.getVisibility());

        // With no coins, the first choice opens an alert instead of the number dialog.
        Dialog alert = tapChoice(0);
        assertTrue(alert instanceof SweetAlertDialog && alert.isShowing());
        assertTrue(((SweetAlertDialog) alert).getContentText().startsWith("Insufficient Coin Balance"));
    }

    @Test
    public void withdrawsToPaytmAndShowsTheNewBalance() throws Exception {
        openRedeemTab(600);
        Dialog dialog = tapChoice(0);
        // Choice 0 costs 500 coins, which the 600 on the server covers.
        assertEquals("Redeem Coins : 500", text(dialog.getWindow().getDecorView(), R.id.text_redeem));
        EditText number = dialog.findViewById(R.id.dialoge_alert_text_paytm);
        // Spaces make the number invalid, so a toast is shown and the dialog stays open.
        number.setText("98765 432 ");
        dialog.findViewById(R.id.btn_paytm_dialog).performClick();
        assertEquals("Invalid Paytm Number", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        number.setText("9876543210");
        dialog.findViewById(R.id.btn_paytm_dialog).performClick();
        assertFalse(dialog.isShowing());
        String done = "Your request to redeem 500 coins to Paytm 9876543210 has been received.";
        waitFor(() -> done.equals(ShadowToast.getTextOfLatestToast()));
        // 600 minus the 500 redeemed leaves 100 coins. That value is stored, and the toolbar shows
        // it with a leading space.
        assertEquals("100", Prefs.getString(app, "Coins", ""));
        assertEquals("1.00", Prefs.getString(app, "Amount", ""));
        assertEquals("INR", Prefs.getString(app, "Currency", ""));
        assertEquals(" 100", ((TextView) activity.findViewById(R.id.toolbar_totel_coin)).getText().toString());

        // Leaving the tab and coming back asks for the redeem data again and shows the new payout.
        ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabAt(0).select();
        // Selecting tab 0 destroys the history view, so the revisit below loads fresh pages.
        waitFor(() -> history.getView() == null);
        selectRedeemTab();
        RecyclerView logs = history.getView().findViewById(R.id.recylerViewHistory);
        waitFor(() -> logs.getChildCount() == 1);
        assertEquals("Paytm 9876543210", text(logs.getLayoutManager().findViewByPosition(0), R.id.payoutTitle));
        // With 100 coins left, the 500-coin choice now gives the insufficient-balance alert.
        Dialog alert = tapChoice(0);
        assertTrue(alert instanceof SweetAlertDialog && alert.isShowing());
    }

    @Test
    public void aChoiceOverTheBalanceIsRefusedAndCancelClosesTheDialog() throws Exception {
        openRedeemTab(600);
        Dialog dialog = tapChoice(1);
        ((EditText) dialog.findViewById(R.id.dialoge_alert_text_paytm)).setText("9876543210");
        dialog.findViewById(R.id.btn_paytm_dialog).performClick();
        // Choice 1 costs 1000 coins, more than the 600 held, so it is refused with a toast even
        // though the number is valid.
        assertEquals("Your selected amount 1000 is greater then your current amount 600", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.btn_paytm_dialog_cancle).performClick();
        assertFalse(dialog.isShowing());
    }
}
