/*
 * Completes a redeem request for PayoutFragment. It closes the fragment's progress dialog and,
 * when the body status is 200, saves the new coin, amount and currency values to Prefs, toasts the
 * server text and asks the fragment's listener to refresh.
 */
package app.fragments;

import android.widget.Toast;

import app.model.RedeemSubmitResponse;
import app.utils.Prefs;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WithdrawCallback implements Callback<RedeemSubmitResponse> {

    public final PayoutFragment host;

    public WithdrawCallback(PayoutFragment host) {
        this.host = host;
    }

    @Override
    public void onResponse(Call<RedeemSubmitResponse> call, Response<RedeemSubmitResponse> response) {
        host.dismissProgressDialog();

        // Non-2xx responses and failures only close the dialog, with no message.
        if (response.isSuccessful()) {
            if (response.body().getStatus() == 200) {

                // All three values are stored as strings, whatever their type in the body.
                String coins = String.valueOf(response.body().getUserCoin());
                String amount = String.valueOf(response.body().getUserAmount());
                String currency = String.valueOf(response.body().getCurrency());

                // Stored before the listener is notified, so the new values are already saved when
                // refresh runs.
                Prefs.putString(host.activity, "Coins", coins);
                Prefs.putString(host.activity, "Amount", amount);
                Prefs.putString(host.activity, "Currency", currency);

                Toast.makeText(host.activity, "" + response.body().getShowText(), Toast.LENGTH_SHORT).show();
                host.listener.refresh(host.activity);
            } else {
                // Reached when HTTP succeeded but the body status is not 200.
                Toast.makeText(host.activity, "System Message: " + response.errorBody(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onFailure(Call<RedeemSubmitResponse> call, Throwable t) {
        host.dismissProgressDialog();
    }
}
