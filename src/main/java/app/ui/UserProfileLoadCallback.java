/*
 * Fills the profile form from the server's saved profile. On a 200 body status it sets the name,
 * email, mobile number and location fields and copies name and email back into the activity's
 * fields. It also ticks a gender button and selects the matching occupation in the spinner. Other
 * statuses toast the error body, while an unsuccessful HTTP reply or a failure changes nothing on
 * screen.
 */
package app.ui;

import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import app.model.UserProfileResponse;

import com.garderel.app.Activities.UserProfileActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserProfileLoadCallback implements Callback<UserProfileResponse> {

    public final UserProfileActivity activity;

    public UserProfileLoadCallback(UserProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<UserProfileResponse> call, Response<UserProfileResponse> response) {

        if (response != null) {
            if (!response.isSuccessful()) {
                return;
            }
            if (response.body().getStatus() == 200) {
                Log.e("Constraints", "onResponse: 12345");

                activity.userNameInput.setText(response.body().getUserName());
                // Reading the text back from the field keeps userName equal to what the input now
                // shows.
                activity.userName = activity.userNameInput.getText().toString();

                activity.emailInput.setText(response.body().getUserEmail());
                activity.userEmail = activity.emailInput.getText().toString();

                activity.mobileNumberInput.setText(response.body().getMobileNumber());
                activity.locationInput.setText(response.body().getLocation());

                final String Gend = response.body().getGender();
                Log.e("Constraints", "onResponse:Gen " + Gend);
                // "Male" ticks the male button, any other non-empty value ticks female, and null
                // or "" leaves both unticked.
                if (Gend != null) {
                    if (Gend.equals("Male")) {
                        activity.maleButton.setChecked(true);
                    } else if (!response.body().getGender().equals("")) {
                        activity.femaleButton.setChecked(true);
                    }
                }

                final String spinnerValue = response.body().getOccupation();
                // The spinner's adapter must be an ArrayAdapter of strings or this cast throws;
                // getPosition gives -1 when the occupation is not among its items.
                int spinnerPosition = ((ArrayAdapter<String>) activity.occupationSpinner.getAdapter()).getPosition(spinnerValue);
                activity.occupationSpinner.setSelection(spinnerPosition);
                Log.e("Constraints", "onResponse:spin " + spinnerPosition);

            } else {
                Toast.makeText(activity, "System Message: " + response.errorBody(), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(activity, "System Message: " + response.errorBody(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure(Call<UserProfileResponse> call, Throwable t) {
        Log.e("Constraints", "onFailure: " + t);

    }
}
