/*
 * Opens the action link the server returns for an offer click. The progress dialog is hidden on
 * every outcome. A 200 body status launches a view intent for the link, and another status shows
 * the systemmessage string with the server message. An HTTP error changes nothing on screen, and a
 * failure only adds a log line.
 */
package app.ui;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import app.model.ClickResponse;

import com.garderel.app.Activities.OfferDetailsActivity;
import com.garderel.app.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OfferDetailsCallback implements Callback<ClickResponse> {

    public final OfferDetailsActivity activity;

    public OfferDetailsCallback(OfferDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<ClickResponse> call, Response<ClickResponse> response) {

        activity.hideProgressDialog();
        if (response.isSuccessful()) {
            if (response.body().getStatus() == 200) {

                String actionUrl = response.body().getActionUrl();
                Uri uri = Uri.parse(actionUrl);
                if (!actionUrl.startsWith("http://") && !actionUrl.startsWith("https://")) {
                    // Links without a scheme are opened as http.
                    uri = Uri.parse("http://" + actionUrl);
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // Starting only when some app resolves the intent avoids ActivityNotFoundException
                // when nothing can view the link.
                if (intent.resolveActivity(activity.getPackageManager()) != null) {
                    activity.startActivity(intent);
                }

            } else {

                Toast.makeText(activity, ""+ activity.getString(R.string.systemmessage) + response.body().getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }


    @Override
    public void onFailure(Call<ClickResponse> call, Throwable t) {
        activity.hideProgressDialog();
        Log.e("response",t.toString());
    }
}
