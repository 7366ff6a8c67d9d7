/*
 * Reacts to a rewarded ad shown from the spin-wheel screen, mirroring the scratch-card listener.
 * When the ad is hidden it preloads the next ad. If the fragment's playback tracker reports the
 * video fully watched, it shows a blocking progress dialog held on the fragment and sends a
 * coin-credit request with the base coins, bonus coins and source it was built with. The reply is
 * handled by AddCoinsCallback along with the reward title.
 */
package app.fragments;

import android.app.ProgressDialog;
import android.util.Log;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.garderel.app.R;

import api.rest.client.ApiClient;
import app.model.TaskResponse;
import app.network.ApiService;
import app.util.Prefs;
import retrofit2.Call;

public class SpinAdDisplayListener implements AppLovinAdDisplayListener {

    public final SpinWheelFragment fragment;
    public final String source;
    public final int baseCoins;
    public final int bonusCoins;
    public final String rewardTitle;

    public SpinAdDisplayListener(SpinWheelFragment fragment, String source, int baseCoins, int bonusCoins, String rewardTitle) {
        this.fragment = fragment;
        this.source = source;
        this.baseCoins = baseCoins;
        this.bonusCoins = bonusCoins;
        this.rewardTitle = rewardTitle;
    }

    @Override
    public void adDisplayed(final AppLovinAd ad)
    {
        Log.e(fragment.logTag, "adDisplayed: hello3");
    }

    @Override
    public void adHidden(final AppLovinAd ad) {
        // Preloaded first so that a later show can find an ad ready even if this one was closed
        // early.
        fragment.rewardedAd.preload(null);
        Log.e(fragment.logTag, "adHidden: " + source + " " + baseCoins + " " + bonusCoins);
        // An ad closed before its video ended earns nothing.
        if (!fragment.videoPlayback.fullyWatched) {
            return;
        }

        // Credit the reward on the server once the ad has been closed
        Call<TaskResponse> call = ApiClient.getClient().create(ApiService.class)
                .addTaskCoins(Prefs.getInt(fragment.activity, "userId", 0), Prefs.getString(fragment.activity, "securitytoken", ""),
                        Prefs.getString(fragment.activity, "versionName", ""), Prefs.getInt(fragment.activity, "versionCode", 0),
                        baseCoins, bonusCoins, source);

        // This is skipped for a finishing activity, which leaves progressDialog as it was; the
        // request is still sent.
        if (!fragment.activity.isFinishing()) {
            fragment.progressDialog = new ProgressDialog(fragment.activity);
            fragment.progressDialog.setMessage(fragment.getString(R.string.loadingwait));
            fragment.progressDialog.show();
            fragment.progressDialog.setCancelable(false);
        }

        call.enqueue(new AddCoinsCallback(fragment, rewardTitle));
    }
}
