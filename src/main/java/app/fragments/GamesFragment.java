/*
 * Shows the games menu and turns taps on its tiles into either navigation or rewarded video ads.
 * The scratch card and spin-wheel tiles push a new fragment onto the back stack. The daily
 * check-in, 30-day challenge, tap-to-get-coin and magic-box tiles pick a reward code, tag and
 * title, then call showRewardedAd. The ad object is only created in onStart, so showRewardedAd
 * relies on onStart having run. GamesAdListener and GamesRewardCallback work directly on this
 * fragment's public activity, progressDialog, incentivizedAd, videoPlayback and rewardHost fields.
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
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.network.Refreshable;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinSdk;
import com.garderel.app.R;

public class GamesFragment extends Fragment implements View.OnClickListener {
    /**
     * GamesFragment fragment is basically one of common fragment who contain list of different games
     * ScratchCard fragment
     * SpinToWin fragment
     * TapToGetCoin
     * DailyCheckIn
     * ThirtyDaysChallenge
     */

    public LinearLayout scratchCardLayout, spinToWinLayout, tapToGetCoinLayout, dailyCheckinLayout, thirtyDayChallengeLayout, magicBoxLayout;

    /**
     * Set in onAttach only when the context is a FragmentActivity. It is the context for ads,
     * dialogs, preferences and toasts here and in the listeners.
     */
    public FragmentActivity activity;
    public static final int ZERO_CODE = 0;

    /**
     * Log tag shared with the listeners; onClick declares a local tag of the same name that
     * instead names the reward task.
     */
    public String tag = "testing";
    /**
     * Shared state: GamesAdListener creates and shows this dialog, while GamesRewardCallback and
     * the lifecycle methods dismiss it through hideProgressDialog.
     */
    public ProgressDialog progressDialog;

    /**
     * onAttach casts the host activity to Refreshable, so the host must implement it.
     * GamesCoinClickListener calls refresh after updating the coin balance.
     */
    public Refreshable rewardHost;

    public AppLovinIncentivizedInterstitial incentivizedAd;

    /**
     * Handed to every ad shown as its playback listener; GamesAdListener reads its fullyWatched
     * flag to decide whether a reward request is sent.
     */
    public final RewardedVideoPlayback videoPlayback = new RewardedVideoPlayback();

    @Override
    public void onPause() {
        super.onPause();
        // Dismissing here, in onStop and in onDestroy keeps the dialog from outliving the visible
        // fragment. A reward callback arriving later finds it no longer showing and skips the
        // dismiss.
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
        // Each start initializes the SDK again and replaces incentivizedAd with a new, preloaded
        // instance.
        AppLovinSdk.initializeSdk(activity);
        incentivizedAd = AppLovinIncentivizedInterstitial.create(activity);
        incentivizedAd.preload(null);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        hideProgressDialog();
    }

    @Override
    public void onClick(View v) {
        // amount is 10 for every ad tile. coin is sent to the server as the reward argument, while
        // the coins actually credited come from the server's response.
        int amount = 10;
        int coin = 0;
        String tag = "";
        String description = "";
        switch (v.getId()) {
            case R.id.layout_games_daily_checkin:
                coin = 1;
                tag = "DailyCheckIn";
                description = "Daily Check-In Reward";
                break;
            case R.id.layout_games_30day_challange:
                coin = 2;
                tag = "30DaysChallenge";
                description = "30 Days Challenge Reward";
                break;
            // Scratch card goes through the parent fragment manager with a named back-stack entry,
            // while spin-to-win uses the activity's manager with an unnamed one. Both add over
            // main_frame_container, so this fragment stays underneath.
            case R.id.layout_games_scratch_card:
                ScratchCardFragment scratchCardFragment = new ScratchCardFragment();
                FragmentTransaction scratchTransaction = getParentFragmentManager().beginTransaction();
                scratchTransaction.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right, R.anim.enter_from_right, R.anim.exit_to_left);
                scratchTransaction.add(R.id.main_frame_container, scratchCardFragment, "ScrachCradFragment");
                scratchTransaction.addToBackStack("ScrachCradFragment");
                scratchTransaction.commit();
                // Navigation tiles return here and never show an ad.
                return;
            case R.id.layout_games_spin_to_win:
                SpinWheelFragment spinWheelFragment = new SpinWheelFragment();
                FragmentManager fragmentManager = activity.getSupportFragmentManager();
                FragmentTransaction spinTransaction = fragmentManager.beginTransaction();
                spinTransaction.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right, R.anim.enter_from_right, R.anim.exit_to_left);
                spinTransaction.add(R.id.main_frame_container, spinWheelFragment, SpinWheelFragment.class.getName());
                spinTransaction.addToBackStack(null);
                spinTransaction.commit();
                return;
            case R.id.layout_games_tap_to_get_coin:
                coin = 5;
                tag = "TapToGetCoin";
                description = "Tap To Get Coin Reward";
                break;
            case R.id.layout_games_magic_box:
                coin = 6;
                tag = "MagicBox";
                description = "Magic Box Reward";
                break;
            // Unknown view ids return, so no ad is shown with the empty default tag and title.
            default:
                return;
        }
        // For example, the tap-to-get-coin tile reaches here and calls showRewardedAd(5, 10,
        // "TapToGetCoin", "Tap To Get Coin Reward").
        showRewardedAd(coin, amount, tag, description);
    }

    /**
     * The null and visibility checks let lifecycle methods and callbacks call this whether or not
     * a dialog was ever created.
     */
    public final void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    /**
     * Shows the preloaded ad only if it is ready; otherwise a toast asks the user to retry and
     * nothing else happens. Each ad gets its own GamesAdListener, which carries that tile's reward
     * values to the close handler.
     */
    public void showRewardedAd(int coin, int amount, final String tag, final String description) {
        Log.e(this.tag, "adDisplayed: hello1");
        if (incentivizedAd.isAdReadyToDisplay()) {
            Log.e(this.tag, "adDisplayed: hello2");
            incentivizedAd.show(activity, null, videoPlayback,
                    new GamesAdListener( this, tag, coin, amount, description));
        } else {
            Toast.makeText(activity, "Currently no video Ad is available please try again later...", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If the context is not a FragmentActivity, both activity and rewardHost stay null.
        if (context instanceof FragmentActivity) {
            activity = (FragmentActivity) context;
            rewardHost = (Refreshable) activity;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_games, container, false);

        // If a tile is missing from the layout, the exception is logged and the view is still
        // returned. Listeners set before the failure stay attached.
        try {
            dailyCheckinLayout = view.findViewById(R.id.layout_games_daily_checkin);
            thirtyDayChallengeLayout = view.findViewById(R.id.layout_games_30day_challange);
            scratchCardLayout = view.findViewById(R.id.layout_games_scratch_card);
            spinToWinLayout = view.findViewById(R.id.layout_games_spin_to_win);
            tapToGetCoinLayout = view.findViewById(R.id.layout_games_tap_to_get_coin);
            magicBoxLayout = view.findViewById(R.id.layout_games_magic_box);
            scratchCardLayout.setOnClickListener(this);
            spinToWinLayout.setOnClickListener(this);
            tapToGetCoinLayout.setOnClickListener(this);
            dailyCheckinLayout.setOnClickListener(this);
            thirtyDayChallengeLayout.setOnClickListener(this);
            magicBoxLayout.setOnClickListener(this);
            Log.e(tag, "onCreateView: games");
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.w(tag, "onCreate: GamesFragment" + ex);
        }

        return view;
    }
}
