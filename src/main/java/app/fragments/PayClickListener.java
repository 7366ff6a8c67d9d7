/*
 * Submits a redeem request when the pay button in its dialog is clicked. onClick reads the number
 * typed into the payout fragment's amountInput and rejects it when it is shorter than ten
 * characters, then compares the chosen amount with the fragment's pendingCount. When the amount
 * fits, it sends the number, amount and note with the stored user values and shows a progress
 * dialog on the fragment. It then passes the result to WithdrawCallback and closes this dialog.
 */
package app.fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.View;
import android.widget.Toast;

import com.garderel.app.R;

import app.model.RedeemSubmitResponse;
import app.network.ApiService;
import app.ui.BackgroundColorDialog;
import app.utils.Prefs;
import core.api.client.ApiClient;
import retrofit2.Call;

public class PayClickListener implements View.OnClickListener {
    public final PayoutFragment.PlaceholderHolder owner;
    public final String amount;
    public final String note;
    public final Dialog dialog;

    public PayClickListener(PayoutFragment.PlaceholderHolder owner, String amount, String note, Dialog dialog) {
        this.owner = owner;
        this.amount = amount;
        this.note = note;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

        String getEditTextValue = owner.payoutFragment.amountInput.getText().toString().trim();

        // At least ten characters are needed after trimming; "98765" has length 5, so it gets the
        // toast and the dialog stays open.
        if (getEditTextValue.length() <= 9) {
            Toast.makeText(owner.payoutFragment.getContext(), "Invalid Paytm Number", Toast.LENGTH_SHORT).show();
        } else {
            owner.payoutFragment.adapter = new BackgroundColorDialog(owner.payoutFragment.getContext());

            // amount must parse as an int. With amount "50" and pendingCount 40, the check 50 <=
            // 40 fails and the toast reports both numbers.
            if (Integer.parseInt(amount) <= owner.payoutFragment.pendingCount) {
                PayoutFragment fragment = owner.payoutFragment;
                Call<RedeemSubmitResponse> call = ApiClient.getClient().create(ApiService.class)
                        .submitRedeem(Prefs.getInt(fragment.activity, "userId", 0), Prefs.getString(fragment.activity, "securitytoken", ""),
                        Prefs.getString(fragment.activity, "versionName", ""), Prefs.getInt(fragment.activity, "versionCode", 0),
                        getEditTextValue, null, amount, note);
                // The progress dialog is stored on the fragment so WithdrawCallback can close it
                // through dismissProgressDialog.
                fragment.progressDialog = new ProgressDialog(fragment.activity);
                fragment.progressDialog.setMessage(fragment.getString(R.string.loadingwait));
                fragment.progressDialog.show();
                fragment.progressDialog.setCancelable(false);
                call.enqueue(new WithdrawCallback(fragment));
                // The dialog closes only after the request is enqueued; both rejection paths leave
                // it open for another try.
                dialog.dismiss();
            } else {
                Toast.makeText(owner.payoutFragment.activity, "Your selected amount " + Integer.parseInt(amount) + " is greater then your current amount "
                        + owner.payoutFragment.pendingCount, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
