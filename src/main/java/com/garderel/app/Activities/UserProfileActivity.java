/*
 * Edits the user's profile on the server. onCreate builds the form, including an occupation
 * spinner filled from OCCUPATIONS, and then calls loadProfile, whose "get" request goes to
 * UserProfileLoadCallback. The save button calls saveProfile, which sends the form's values with
 * "update"; only when the status is 200 does it call appOpen, which hands the app-open answer to
 * UserProfileCallback. Every request carries the userId, securitytoken and version values stored
 * in Prefs.
 */
package com.garderel.app.Activities;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.model.UserProfileResponse;
import app.network.ApiService;
import app.ui.UserProfileCallback;
import app.ui.UserProfileLoadCallback;
import app.util.Prefs;

import core.api.client.ApiClient;

import com.garderel.app.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The profile form. It loads the stored profile (UserProfileLoadCallback fills the form); saving
 * sends what was typed, then opens the app (appOpen with UserProfileCallback, which opens
 * MainActivity).
 */
public class UserProfileActivity extends AppCompatActivity {

    /**
     * The spinner shows these strings in this order, and the selected string itself is sent. With
     * an untouched spinner that is the first entry, "Student".
     */
    public static final String[] OCCUPATIONS = {"Student", "Employee", "Business", "Other"};

    public EditText userNameInput, emailInput, mobileNumberInput, locationInput;
    /**
     * Overwritten from the inputs on every save.
     */
    public String userName, userEmail;
    public RadioButton maleButton, femaleButton;
    public Spinner occupationSpinner;
    public Button saveButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile);

        userNameInput = findViewById(R.id.edt_user_name);
        emailInput = findViewById(R.id.edt_user_email);
        mobileNumberInput = findViewById(R.id.edt_mobile_number);
        locationInput = findViewById(R.id.edt_location);
        maleButton = findViewById(R.id.radio_male);
        femaleButton = findViewById(R.id.radio_female);

        occupationSpinner = findViewById(R.id.spinner_occupation);
        ArrayAdapter<String> occupationAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, OCCUPATIONS);
        occupationAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        occupationSpinner.setAdapter(occupationAdapter);

        saveButton = findViewById(R.id.btn_save_profile);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveProfile();
            }
        });

        // Called last, so the views the load callback fills already exist.
        loadProfile();
    }

    public void loadProfile() {
        ApiClient.getClient().create(ApiService.class)
                .getUserProfile(Prefs.getInt(this, "userId", 0), Prefs.getString(this, "securitytoken", ""),
                        Prefs.getString(this, "versionName", ""), Prefs.getInt(this, "versionCode", 0), "get")
                .enqueue(new UserProfileLoadCallback(this));
    }

    public void saveProfile() {
        // Texts are sent exactly as typed, with no trimming or checks, so an empty field is sent
        // as "".
        userName = userNameInput.getText().toString();
        userEmail = emailInput.getText().toString();
        // With neither button checked the gender is sent empty.
        String gender = "";
        // Male is tested first, so it wins if both buttons report checked.
        if (maleButton.isChecked()) {
            gender = "Male";
        } else if (femaleButton.isChecked()) {
            gender = "Female";
        }
        // The argument order matters to the request: the typed name, email, mobile number, gender,
        // location and occupation, followed by an empty string.
        ApiClient.getClient().create(ApiService.class)
                .updateUserProfile(Prefs.getInt(this, "userId", 0), Prefs.getString(this, "securitytoken", ""),
                        Prefs.getString(this, "versionName", ""), Prefs.getInt(this, "versionCode", 0), "update",
                        userName, userEmail, mobileNumberInput.getText().toString(), gender,
                        locationInput.getText().toString(), occupationSpinner.getSelectedItem().toString(), "")
                .enqueue(new Callback<UserProfileResponse>() {
                    @Override
                    public void onResponse(Call<UserProfileResponse> call, Response<UserProfileResponse> response) {
                        // UserProfileResponse carries no message getter, so a refusal shows its
                        // status (or the HTTP code).
                        int status = response.isSuccessful() ? response.body().getStatus() : response.code();
                        // MainActivity is reached only through appOpen, so a refused save leaves
                        // the user on the form.
                        if (status == 200) {
                            appOpen();
                        } else {
                            Toast.makeText(UserProfileActivity.this, getString(R.string.systemmessage) + status, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<UserProfileResponse> call, Throwable t) {
                        // A network failure is only logged; the form stays open and the user can
                        // press save again.
                        Log.e("Constraints", "onFailure: " + t);
                    }
                });
    }

    /**
     * This sends the same request as MyProfileActivity, but its answer goes to
     * UserProfileCallback.
     */
    public void appOpen() {
        ApiClient.getClient().create(ApiService.class)
                .appOpen(Prefs.getInt(this, "userId", 0), Prefs.getString(this, "securitytoken", ""),
                        Prefs.getString(this, "versionName", ""), Prefs.getInt(this, "versionCode", 0))
                .enqueue(new UserProfileCallback(this));
    }
}
