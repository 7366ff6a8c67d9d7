/*
 * Reports an app open for a returning user, using the userId, securitytoken and version values
 * stored at registration, and hands the answer to MyProfileCallback.
 */
package com.garderel.app.Activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.network.ApiService;
import app.ui.MyProfileCallback;
import app.util.Prefs;

import core.api.client.ApiClient;

import com.garderel.app.R;

/**
 * A returning user's app open: sends appOpen; MyProfileCallback stores the coins and opens
 * MainActivity.
 */
public class MyProfileActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_profile);

        // Keys that were never stored are sent as 0 or "".
        ApiClient.getClient().create(ApiService.class)
                .appOpen(Prefs.getInt(this, "userId", 0), Prefs.getString(this, "securitytoken", ""),
                        Prefs.getString(this, "versionName", ""), Prefs.getInt(this, "versionCode", 0))
                .enqueue(new MyProfileCallback(this));
    }
}
