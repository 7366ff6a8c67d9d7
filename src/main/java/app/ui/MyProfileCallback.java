/*
 * Processes the app-open reply requested from the profile screen. When the HTTP call succeeds and
 * the body status is 200, the user's coins, amount and currency are saved in Prefs as strings and
 * the pay-coin limit as an int. MainActivity is then opened and the profile activity finished. A
 * different body status shows the server message, and an HTTP error shows the error body.
 */
package app.ui;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import app.model.AppOpenResponse;
import app.util.Prefs;

import com.garderel.app.Activities.MainActivity;
import com.garderel.app.Activities.MyProfileActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyProfileCallback implements Callback<AppOpenResponse> {
    public final MyProfileActivity activity;

    public MyProfileCallback(MyProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<AppOpenResponse> call, Response<AppOpenResponse> response) {
        if (response.isSuccessful()) {
            if (response.body().getStatus() == 200) {
                String value_of_amount = String.valueOf(response.body().getUserAmount());
                String value_of_coin =String.valueOf(response.body().getUserCoin());
                String value_of_currency = String.valueOf(response.body().getCurrency());

                // These keys are written before MainActivity starts, so the values are already
                // stored when it opens.
                Prefs.putString(activity,"Coins",value_of_coin);
                Prefs.putString(activity,"Amount",value_of_amount);
                Prefs.putString(activity,"Currency",value_of_currency);
                Prefs.putInt(activity,"PaycoinLimit",response.body().getPaycoinLimit());
                Intent i = new Intent(activity, MainActivity.class);
                activity.startActivity(i);
                activity.finish();
            } else {
                Toast.makeText(activity, "System Message: " + response.body().getMessage(), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(activity, "System Message: " + response.errorBody(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure(Call<AppOpenResponse> call, Throwable t) {
        // A failed call is only logged, so the user stays on this screen with no message.
        Log.e("MyProfileActivity", "onFailure: "+t );
    }
}
