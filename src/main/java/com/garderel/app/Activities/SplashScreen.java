package com.garderel.app.Activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.util.Prefs;

import com.garderel.app.R;

/**
 * The launcher. A user with a stored userId has registered and goes to MyProfileActivity (app
 * open); anyone else goes to GoogleLogin. This screen then finishes.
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
        startActivity(intent);
        finish();
    }
}
