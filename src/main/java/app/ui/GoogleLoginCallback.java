/*
 * Handles the server's reply to a registration request made from the login screen. Both paths
 * first hide the progress dialog. A body status of 200 saves the user id and security token in
 * Prefs, opens UserProfileActivity and finishes the login activity. Other statuses show the server
 * message, and an HTTP error returns with nothing shown.
 */
package app.ui;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import app.model.RegistrationResponse;
import app.util.Prefs;

import com.garderel.app.Activities.GoogleLogin;
import com.garderel.app.Activities.UserProfileActivity;
import com.garderel.app.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GoogleLoginCallback implements Callback<RegistrationResponse> {
    public final GoogleLogin activity;

    public GoogleLoginCallback(GoogleLogin activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<RegistrationResponse> call, Response<RegistrationResponse> response) {
        activity.hideProgressDialog();
        if (response != null) {
            if (!response.isSuccessful()) {
                return;
            }
            // This status comes from the response body and is checked separately from the HTTP
            // success test above.
            if (response.body().getStatus() == 200) {
                Log.e("GoogleActivity", "onResponse: "+response);
                int user_id = response.body().getUserId();
                String security_key = response.body().getSecurityToken();
                Prefs.putInt(activity,"userId",user_id);
                Prefs.putString(activity,"securitytoken",security_key);
                Intent i = new Intent(activity, UserProfileActivity.class);
                activity.startActivity(i);
                // Finishing removes the login screen from the back stack, so Back from the profile
                // screen does not return here.
                activity.finish();
            } else {
                Toast.makeText(activity, "Response:User" + response.body().getMessage(), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(activity, "Response:User" + response.errorBody().toString(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure(Call<RegistrationResponse> call, Throwable t) {
        activity.hideProgressDialog();
        // Network or parsing failures show the systemmessage string followed by the throwable's
        // text.
        Toast.makeText(activity, ""+activity.getString(R.string.systemmessage) +""+t, Toast.LENGTH_SHORT).show();
    }
}
