/*
 * Runs the redeem step when a Paytm payout row is tapped. It takes the coin count from the entry
 * text, stores it with the payment method on the host PayoutFragment, and compares the saved coin
 * balance with a saved minimum. Below the minimum it shows an alert; otherwise it opens a dialog
 * whose pay and cancel buttons get PayClickListener and DialogDismissListener, which carry the
 * flow on with the stored coins, the method and the dialog.
 */
package app.adapter;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.fragments.DialogDismissListener;
import app.fragments.PayClickListener;
import app.fragments.PayoutFragment;
import app.fragments.PayoutItemListener;
import app.model.PaytmEntry;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.garderel.app.R;

import app.util.Prefs;

public class RedeemClickListener implements View.OnClickListener {

    public final PaytmPayoutAdapter.PaytmPayoutCallback handler;
    public final PaytmEntry payout;


    /**
     * The view holder argument is not kept.
     */
    public RedeemClickListener(PaytmPayoutAdapter.PaytmViewHolder viewHolder, PaytmPayoutAdapter.PaytmPayoutCallback handler,
                               PaytmEntry currentItem) {
        this.handler = handler;
        payout = currentItem;
    }

    @Override
    public void onClick(View v) {

        // The callback from PaytmPayoutAdapter must be a PayoutItemListener, whose host fragment
        // holds the state written below.
        PayoutItemListener payHandler = (PayoutItemListener) handler;
        PaytmEntry payEntry = payout;

        // The first word of the entry text is the number of coins to redeem
        String[] parts = payEntry.getShortText().split(" ");
        PayoutFragment fragment = payHandler.host;
        // E.g. an entry text of "500 Coins" stores "500"; text with no space stores the whole
        // string.
        fragment.redeemCoins = parts[0];
        fragment.paymentMethod = "Paytm";
        // The balance is saved as a string under "Coins" and parsed here, so it must hold a whole
        // number.
        fragment.pendingCount = Integer.parseInt(Prefs.getString(fragment.activity, "Coins", ""));
        // With no saved limit the default is 0, so any balance of zero or more passes the check.
        int coinLimit = Prefs.getInt(payHandler.host.activity, "PaycoinLimit", 0);
        // The comparison is strict: a balance of 100 with a limit of 100 goes on to the dialog,
        // while 99 shows the alert.
        if (fragment.pendingCount < coinLimit) {
            new SweetAlertDialog(fragment.activity, 4).setTitleText("Opps..").setCustomImage(R.drawable.icon_sad_smiley)
                    .setContentText("Insufficient Coin Balance, Kindly Complete few Offers to get Redeem Coins !!")
                    .show();
        } else {
            // Asks for the Paytm number before redeeming
            PayoutFragment.PlaceholderHolder paytmDialog = fragment.new PlaceholderHolder();
            // Captured before the dialog opens; the pay listener keeps these String references
            // even if the fragment's fields are reassigned later.
            String redeemCoins = fragment.redeemCoins;
            String paymentMethod = fragment.paymentMethod;
            Dialog dialog = new Dialog(fragment.activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Back presses and outside touches do not close it; the button listeners receive the
            // dialog so they can.
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.custom_dialoge_paytm);
            TextView alertText = (TextView) dialog.findViewById(R.id.dialoge_alert_text_paytm);
            ((TextView) dialog.findViewById(R.id.text_redeem)).setText("Redeem Coins : " + redeemCoins);
            Button payButton = (Button) dialog.findViewById(R.id.btn_paytm_dialog);
            Button cancelButton = (Button) dialog.findViewById(R.id.btn_paytm_dialog_cancle);
            // Stored on the fragment, where it stays reachable after this method returns.
            fragment.amountInput = (EditText) dialog.findViewById(R.id.dialoge_alert_text_paytm);
            payButton.setOnClickListener(new PayClickListener(paytmDialog, redeemCoins, paymentMethod, dialog));
            cancelButton.setOnClickListener(new DialogDismissListener(paytmDialog, dialog));
            // The dialog uses the fragment's activity as its context, so that activity must still
            // be running.
            dialog.show();
        }

    }
}
