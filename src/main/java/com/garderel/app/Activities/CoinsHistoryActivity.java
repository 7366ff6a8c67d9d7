/*
 * Fetches the user's coin transactions from the server and shows them in a vertical list, with a
 * non-cancellable progress dialog while the request runs. onCreate sets up the toolbar and finds
 * the list view, then calls loadCoinsHistory. That method reads user id, token and version info
 * from shared preferences and enqueues an async Retrofit call. On a body code of 200 it binds the
 * returned items through CoinHistoryAdapter. dismissProgress is shared by both callbacks and by
 * onPause and onStop, so the dialog closes however the request ends or the screen leaves.
 */
package com.garderel.app.Activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.CoinHistoryAdapter;
import app.model.CoinsHistoryResponse;
import app.model.TransactionItem;

import core.api.client.ApiClient;

import com.garderel.app.R;

import app.network.ApiService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;

public class CoinsHistoryActivity extends AppCompatActivity {

    /**
     * Holds the last list returned with code 200. It stays null until then and is replaced, not
     * merged, on each successful load.
     */
    public ArrayList<TransactionItem> coinsHistory = null;
    /**
     * Used as the fallback for the integer preferences, so a missing userId or versionCode is sent
     * as 0.
     */
    public static final int defaultFlags = 0;
    public RecyclerView recyclerView;
    public ProgressDialog progressDialog;
    public String logTag = "testing";

    public final void loadCoinsHistory() {
        ApiService apiService = ApiClient.getClient().create(ApiService.class);
        // All four request values come from the same preferences file. Missing strings are sent as
        // empty strings.
        Call<CoinsHistoryResponse> call = apiService.getTransactions(getSharedPreferences("My Preferences", 0).getInt("userId", defaultFlags),
                getSharedPreferences("My Preferences", 0).getString("securitytoken", ""),
                getSharedPreferences("My Preferences", 0).getString("versionName", ""),
                getSharedPreferences("My Preferences", 0).getInt("versionCode", defaultFlags));

        // No dialog is created when the activity is already finishing, so progressDialog may stay
        // null; dismissProgress allows for that.
        if (!isFinishing()) {
            progressDialog = new ProgressDialog(CoinsHistoryActivity.this);
            progressDialog.setMessage(getString(R.string.loadingwait));
            progressDialog.show();
            progressDialog.setCancelable(false);
        }

        call.enqueue(new Callback<CoinsHistoryResponse>() {
            @Override
            public void onResponse(Call<CoinsHistoryResponse> call, Response<CoinsHistoryResponse> response) {
                // Dismissed first so the dialog closes on every outcome, including the exception
                // branch below.
                dismissProgress();
                try {
                    if (response.body() != null) {
                        // This is the application-level code inside the body, separate from the
                        // HTTP status. Any other value shows the server's message in a toast
                        // instead of filling the list.
                        if (response.body().getCode() == 200) {
                            coinsHistory = response.body().getData();
                            CoinHistoryAdapter coinHistoryAdapter = new CoinHistoryAdapter(coinsHistory, CoinsHistoryActivity.this);
                            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(CoinsHistoryActivity.this);
                            recyclerView.setLayoutManager(mLayoutManager);
                            recyclerView.setItemAnimator(new DefaultItemAnimator());
                            recyclerView.setAdapter(coinHistoryAdapter);
                        } else {
                            Toast.makeText(CoinsHistoryActivity.this, "System Message: " + response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(CoinsHistoryActivity.this, "System Message: " + response.errorBody().toString(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception ex) {
                    Toast.makeText(CoinsHistoryActivity.this, "No resources found", Toast.LENGTH_SHORT).show();
                }
            }


            @Override
            public void onFailure(Call<CoinsHistoryResponse> call, Throwable throwable) {
                dismissProgress();
                // Network or parsing failures are only logged, so the list simply stays empty for
                // the user.
                Log.e(logTag, "onResponse:Exp: " + throwable);
            }
        });
    }

    public final void dismissProgress() {
        // The null check covers a load that never created a dialog. isShowing avoids a second
        // dismiss, since this runs from both callbacks, onPause and onStop.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any failure during layout setup or the first load is logged and swallowed, leaving the
        // screen open.
        try {
            setContentView(R.layout.activity_coins_history);
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            toolbar.setTitle("Coins History");
            toolbar.setNavigationIcon(R.drawable.ic_back);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });

            recyclerView = (RecyclerView) findViewById(R.id.recyclerview_trans);

            // Called only after recyclerView is assigned, because the response callback writes to
            // it.
            loadCoinsHistory();
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.w(logTag, "onCreate: CoinHistoryActivity" + ex);
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Closes the dialog when the screen goes to the background, so a pending request does not
        // keep it on screen.
        dismissProgress();
    }

    @Override
    public void onStop() {
        super.onStop();
        dismissProgress();
    }
}
