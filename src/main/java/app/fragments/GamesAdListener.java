/*
 * Reacts to a rewarded ad closing on the games screen. When the ad is hidden, it first preloads
 * the next ad. Then, only if the fragment's shared playback tracker reports that the video played
 * to its end, it asks the server to credit the task. The request sends the stored user id,
 * security token and app version, followed by this listener's reward, amount and tag. A blocking
 * progress dialog covers the fragment while the request runs, and GamesRewardCallback removes it
 * and shows the result.
 */
package app.fragments;

import android.app.ProgressDialog;
import android.util.Log;

import app.model.TaskResponse;
import app.network.ApiService;
import app.prefs.Prefs;
import retrofit2.Call;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.garderel.app.R;

import common.network.client.ApiClient;

public class GamesAdListener implements AppLovinAdDisplayListener {
    public final GamesFragment fragment;
    public final String tag;
    /**
     * reward carries the code chosen in GamesFragment.onClick (for example 1 for the daily
     * check-in tile) and is sent as the reward argument; that method passes 10 as amount for every
     * tile.
     */
    public final int reward;
    public final int amount;
    public final String description;

    public GamesAdListener(GamesFragment fragment, String tag, int reward, int amount, String description) {
        this.fragment = fragment;
        this.tag = tag;
        this.reward = reward;
        this.amount = amount;
        this.description = description;
    }

    @Override
    public void adHidden(AppLovinAd ad) {
        // Preloading comes before the watched check, so a fresh ad is ready even when this closing
        // pays nothing.
        fragment.incentivizedAd.preload(null);
        Log.e(fragment.tag, "adHidden: " + tag + " " + reward + " " + amount);
        // An ad closed before its video ended earns nothing.
        if (!fragment.videoPlayback.fullyWatched) {
            return;
        }
        Call<TaskResponse> call = ApiClient.getClient().create(ApiService.class)
                .addTaskCoins(Prefs.getInt(fragment.activity, "userId", 0),
                        Prefs.getString(fragment.activity, "securitytoken", ""),
                        Prefs.getString(fragment.activity, "versionName", ""),
                        Prefs.getInt(fragment.activity, "versionCode", 0), reward, amount, tag);
        // The dialog is only created while the activity is not finishing, but the request is
        // enqueued either way. The callback's hideProgressDialog skips a null or hidden dialog.
        if (!fragment.activity.isFinishing()) {
            fragment.progressDialog = new ProgressDialog(fragment.activity);
            fragment.progressDialog.setMessage(fragment.getString(R.string.loadingwait));
            fragment.progressDialog.show();
            fragment.progressDialog.setCancelable(false);
        }
        call.enqueue(new GamesRewardCallback(fragment, description));
    }

    @Override
    public void adDisplayed(AppLovinAd ad) {
        Log.e(fragment.tag, "adDisplayed: hello3");
    }
}
