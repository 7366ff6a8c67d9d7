/*
 * Presents eight watch-video tiles; each tap shows a rewarded video ad tied to that tile's reward
 * code, tag and title. The ad object is only created and preloaded in onStart, so showRewardedAd
 * relies on onStart having run. VideosAdListener and VideosRewardCallback use this fragment's
 * public fields directly: the activity, the progress dialog, the ad, the playback tracker and the
 * Refreshable host.
 */
package app.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.network.Refreshable;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinSdk;
import com.garderel.app.R;

public class VideosFragment extends Fragment implements View.OnClickListener {
    /**
     * Video fragment  is basically one of common fragment who contain list of video ads types .
     */

    public LinearLayout watchVideo1Layout, watchVideo2Layout, watchVideo3Layout, watchVideo4Layout,
            watchVideo5Layout, watchVideo6Layout, watchVideo7Layout, watchVideo8Layout;

    /**
     * Assigned in onAttach only for a FragmentActivity context, and used by the listeners for
     * preferences, dialogs and the finishing check.
     */
    public FragmentActivity activity;
    public static final int ZERO_CODE = 0;
    /**
     * Log tag shared with the listeners; onClick's local tag shadows it and names the task sent to
     * the server.
     */
    public String tag = "testing";
    /**
     * VideosAdListener creates and shows this dialog; VideosRewardCallback and the lifecycle
     * methods below hide it via hideProgressDialog.
     */
    public ProgressDialog progressDialog;

    /**
     * Comes from casting the host activity in onAttach, so the host must implement Refreshable.
     * VideosCoinClickListener calls refresh after a reward is stored.
     */
    public Refreshable rewardHost;

    public AppLovinIncentivizedInterstitial incentivizedAd;

    /**
     * One tracker shared by every ad this fragment shows; VideosAdListener reads its fullyWatched
     * flag before paying.
     */
    public final RewardedVideoPlayback videoPlayback = new RewardedVideoPlayback();

    @Override
    public void onPause() {
        super.onPause();
        // Hiding the dialog on pause, stop and destroy keeps it from outliving the visible
        // fragment; a later callback finds it no longer showing and skips it.
        hideProgressDialog();
    }

    @Override
    public void onStop() {
        super.onStop();
        hideProgressDialog();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Every start re-initializes the SDK and swaps in a newly created, preloading ad instance.
        AppLovinSdk.initializeSdk(activity);
        incentivizedAd = AppLovinIncentivizedInterstitial.create(activity);
        incentivizedAd.preload(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        hideProgressDialog();
    }

    /**
     * Checks null and visibility so it can be called from any lifecycle method or callback, even
     * before a dialog exists.
     */
    public final void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    /**
     * Shows the ad only when it has finished loading; otherwise a toast asks the user to try later
     * and no listener is created. The tile's values travel with a new VideosAdListener.
     */
    public void showRewardedAd(int coin, int amount, final String tag, final String description) {
        Log.e(this.tag, "adDisplayed: hello1");
        if (incentivizedAd.isAdReadyToDisplay()) {
            Log.e(this.tag, "adDisplayed: hello2");
            incentivizedAd.show(activity, null, videoPlayback,
                    new VideosAdListener( this, tag, coin, amount, description));
        } else {
            Toast.makeText(activity, "Currently no video Ad is available please try again later...", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If the context is not a FragmentActivity, activity and rewardHost both stay null.
        if (context instanceof FragmentActivity) {
            activity = (FragmentActivity) context;
            rewardHost = (Refreshable) activity;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_videos, container, false);

        // A missing tile throws; the exception is logged and the view is returned, keeping any
        // listeners already attached.
        try {
            watchVideo1Layout = view.findViewById(R.id.layout_videos_watch_video_1);
            watchVideo2Layout = view.findViewById(R.id.layout_videos_watch_video_2);
            watchVideo3Layout = view.findViewById(R.id.layout_videos_watch_video_3);
            watchVideo4Layout = view.findViewById(R.id.layout_videos_watch_video_4);
            watchVideo5Layout = view.findViewById(R.id.layout_videos_watch_video_5);
            watchVideo6Layout = view.findViewById(R.id.layout_videos_watch_video_6);
            watchVideo7Layout = view.findViewById(R.id.layout_videos_watch_video_7);
            watchVideo8Layout = view.findViewById(R.id.layout_videos_watch_video_8);

            watchVideo1Layout.setOnClickListener(this);
            watchVideo2Layout.setOnClickListener(this);
            watchVideo3Layout.setOnClickListener(this);
            watchVideo4Layout.setOnClickListener(this);
            watchVideo5Layout.setOnClickListener(this);
            watchVideo6Layout.setOnClickListener(this);
            watchVideo7Layout.setOnClickListener(this);
            watchVideo8Layout.setOnClickListener(this);

        } catch (Exception ex) {
            ex.printStackTrace();
            Log.w(tag, "onCreate: VideosFragment" + ex);
        }

        return view;
    }


    @Override
    public void onClick(View v) {
        // amount is 10 for all eight tiles, and the reward codes run from 7 for the first video to
        // 14 for the eighth.
        int amount = 10;
        int coin = 0;
        String tag = "";
        String description = "";
        switch (v.getId()) {
            case R.id.layout_videos_watch_video_1:
                coin = 7;
                tag = "WatchVideo1";
                description = "Watch Videos 1 Reward";
                break;
            case R.id.layout_videos_watch_video_2:
                coin = 8;
                tag = "WatchVideo2";
                description = "Watch Videos 2 Reward";
                break;
            case R.id.layout_videos_watch_video_3:
                coin = 9;
                tag = "WatchVideo3";
                description = "Watch Videos 3 Reward";
                break;
            case R.id.layout_videos_watch_video_4:
                coin = 10;
                tag = "WatchVideo4";
                description = "Watch Videos 4 Reward";
                // This case shows the ad and returns here; the result is the same as breaking to
                // the shared call below.
                showRewardedAd(coin, amount, tag, description);
                return;
            case R.id.layout_videos_watch_video_5:
                coin = 11;
                tag = "WatchVideo5";
                description = "Watch Videos 5 Reward";
                break;
            case R.id.layout_videos_watch_video_6:
                coin = 12;
                tag = "WatchVideo6";
                description = "Watch Videos 6 Reward";
                break;
            case R.id.layout_videos_watch_video_7:
                coin = 13;
                tag = "WatchVideo7";
                description = "Watch Videos 7 Reward";
                break;
            case R.id.layout_videos_watch_video_8:
                coin = 14;
                tag = "WatchVideo8";
                description = "Watch Videos 8 Reward";
                break;
            // Views other than the eight tiles return without showing an ad.
            default:
                return;
        }
        // For example, the third tile calls showRewardedAd(9, 10, "WatchVideo3", "Watch Videos 3
        // Reward").
        showRewardedAd(coin, amount, tag, description);
    }
}
