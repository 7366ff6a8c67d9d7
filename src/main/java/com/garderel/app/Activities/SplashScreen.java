package com.garderel.app.Activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.util.Prefs;

import com.garderel.app.R;

/**
 * The launcher. A user with a stored userId has registered and goes to MyProfileActivity (app
 * open); anyone else goes to GoogleLogin. A registered user's launch from a push message with an
 * OfferKey (the offer's id) opens that offer's OfferDetailsActivity on top of the app open. This
 * screen then finishes.
 */
public class SplashScreen extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        Intent intent;
        if (Prefs.getInt(this, "userId", 0) != 0) {
            intent = new Intent(this, MyProfileActivity.class);
        } else {
            intent = new Intent(this, GoogleLogin.class);
        }
        String offerKey = getIntent().getStringExtra("OfferKey");
        if (offerKey != null && Prefs.getInt(this, "userId", 0) != 0) {
            Intent offer = new Intent(this, OfferDetailsActivity.class);
            offer.putExtra("offerId", Integer.parseInt(offerKey));
            startActivities(new Intent[]{intent, offer});
        } else {
            startActivity(intent);
        }
        finish();
    }
}
