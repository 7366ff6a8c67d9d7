/*
 * Shows one offer and lets the user start it. onCreate builds the toolbar and views, then reads
 * the offer id and calls loadOfferDetails, which sends getOfferDetails and fills the views through
 * showOfferDetails on status 200. The button calls clickOffer, which sends clickOffer for the same
 * id and hands the answer to OfferDetailsCallback. Both requests show a blocking dialog first; the
 * inline callback hides it, and callbacks run on the main thread because ApiClient posts them to
 * the main looper.
 */
package com.garderel.app.Activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.model.OfferDetails;
import app.model.OfferDetailsResponse;
import app.network.ApiService;
import app.ui.OfferDetailsCallback;
import app.util.Prefs;

import core.api.client.ApiClient;

import com.garderel.app.R;
import com.squareup.picasso.Picasso;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows the offer whose int "offerId" it was opened with; its button starts the offer
 * (offerClicked; OfferDetailsCallback opens the click URL).
 */
public class OfferDetailsActivity extends AppCompatActivity {

    /**
     * Set once in onCreate, then sent as a string by both loadOfferDetails and clickOffer.
     */
    public int offerId;
    public ProgressDialog progressDialog;
    public TextView offerNameText, offerAmountText, descriptionText, stepsText;
    public ImageView offerImage;
    public Button startOfferButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offer_details);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle("Offer Details");
        // The back arrow behaves like the system back button.
        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        offerNameText = findViewById(R.id.txt_offer_name);
        offerAmountText = findViewById(R.id.txt_offer_amount);
        offerImage = findViewById(R.id.img_offer);
        descriptionText = findViewById(R.id.txt_offer_description);
        stepsText = findViewById(R.id.txt_offer_steps);
        startOfferButton = findViewById(R.id.btn_start_offer);
        startOfferButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickOffer();
            }
        });

        // With no "offerId" extra the id is 0, and 0 is still sent to the server. SplashScreen
        // puts an int parsed from the push message's OfferKey.
        offerId = getIntent().getIntExtra("offerId", 0);
        loadOfferDetails();
    }

    public void loadOfferDetails() {
        // The dialog is shown before the request, so a second tap cannot land while the details
        // are loading.
        showProgressDialog();
        ApiClient.getClient().create(ApiService.class)
                .getOfferDetails(Prefs.getInt(this, "userId", 0), Prefs.getString(this, "securitytoken", ""),
                        Prefs.getString(this, "versionName", ""), Prefs.getInt(this, "versionCode", 0),
                        String.valueOf(offerId))
                .enqueue(new Callback<OfferDetailsResponse>() {
                    @Override
                    public void onResponse(Call<OfferDetailsResponse> call, Response<OfferDetailsResponse> response) {
                        hideProgressDialog();
                        // OfferDetailsResponse carries no message getter, so a refusal shows its
                        // status (or the HTTP code).
                        int status = response.isSuccessful() ? response.body().getStatus() : response.code();
                        // Example: an HTTP 500 gives status 500, and a successful answer whose
                        // body holds 401 gives 401; either case shows the systemmessage text
                        // followed by that number.
                        if (status == 200) {
                            showOfferDetails(response.body().getOfferDetails());
                        } else {
                            Toast.makeText(OfferDetailsActivity.this, getString(R.string.systemmessage) + status, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<OfferDetailsResponse> call, Throwable t) {
                        // On a network failure the dialog is closed and the error is logged; the
                        // views keep their layout defaults.
                        hideProgressDialog();
                        Log.e("response", t.toString());
                    }
                });
    }

    public void showOfferDetails(OfferDetails details) {
        offerNameText.setText(details.getOfferName());
        // The amount is shown with a rupee prefix, for example 50 becomes "₹ 50".
        offerAmountText.setText("₹ " + details.getOfferAmount());
        descriptionText.setText(details.getDescription());
        stepsText.setText(details.getDetailSteps());
        // The placeholder is shown while the image loads and stays there if loading fails.
        Picasso.with(this).load(details.getImageUrl())
                .placeholder(R.drawable.placeholder)
                .error(R.drawable.placeholder)
                .into(offerImage);
    }

    /**
     * Unlike loadOfferDetails, the answer here goes to OfferDetailsCallback.
     */
    public void clickOffer() {
        showProgressDialog();
        ApiClient.getClient().create(ApiService.class)
                .clickOffer(Prefs.getInt(this, "userId", 0), Prefs.getString(this, "securitytoken", ""),
                        Prefs.getString(this, "versionName", ""), Prefs.getInt(this, "versionCode", 0),
                        String.valueOf(offerId))
                .enqueue(new OfferDetailsCallback(this));
    }

    /**
     * Each call builds a new dialog and keeps only the latest one in progressDialog, which is the
     * one hideProgressDialog closes.
     */
    public void showProgressDialog() {
        progressDialog = new ProgressDialog(OfferDetailsActivity.this);
        progressDialog.setMessage(getString(R.string.loadingwait));
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Does nothing when no dialog exists or it is already closed.
     */
    public void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
