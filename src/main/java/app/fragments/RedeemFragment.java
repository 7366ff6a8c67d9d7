/*
 * Loads the user's redeem data from the server when the view is created, and shows a blocking
 * progress dialog until the reply arrives. The request is built from the user id, security token
 * and app version stored in preferences, read through the activity captured in onAttach. Its
 * result goes to a RedeemResponseCallback that receives this fragment and the inflated view. The
 * dialog is closed on pause and on stop. TabPagerAdapter supplies pages and titles for a tab pager
 * from two parallel lists.
 */
package app.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.garderel.app.R;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import api.rest.client.ApiClient;
import app.model.PaytmEntry;
import app.model.PayoutHistoryItem;
import app.model.RedeemResponse;
import app.network.ApiService;
import app.util.Prefs;
import retrofit2.Call;

public class RedeemFragment extends Fragment {

    public static final int NO_VALUE = 0;
    public FragmentActivity activity;
    public ProgressDialog progressDialog;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public ArrayList<Object> extras;
    public ArrayList<PayoutHistoryItem> history;
    public ArrayList<PaytmEntry> paytmEntries;

    public String logTag = "testing";

    public RedeemFragment(){}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_redeem, container, false);

         // Missing preference values fall back to NO_VALUE for the integers and to an empty string
         // for the text fields.
         Call<RedeemResponse> redeemData = ApiClient.getClient().create(ApiService.class)
                .getRedeemData(Prefs.getInt(activity, "userId", NO_VALUE), Prefs.getString(activity, "securitytoken", ""),Prefs.getString(activity, "versionName", ""), Prefs.getInt(activity, "versionCode", NO_VALUE));

        // No dialog is created for a finishing activity, so progressDialog may stay null;
        // dismissProgressDialog allows for that.
        if (!activity.isFinishing()) {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage(getString(R.string.loadingwait));
            progressDialog.show();
            progressDialog.setCancelable(false);
        }

        // The call runs asynchronously, so the view is returned before any data arrives and the
        // callback fills it in later.
        redeemData.enqueue(new RedeemResponseCallback(this,view));


        return view;

    }

    @Override
    public void onPause() {
        super.onPause();
        dismissProgressDialog();
    }


    public final void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        dismissProgressDialog();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * The page count comes from mTitles, so mFragments and mTitles must be filled in step, index
     * for index, or getItem fails on a missing position.
     */
    public static class TabPagerAdapter extends FragmentPagerAdapter {

        public final List<Fragment> mFragments = new ArrayList<>();
        public final List<String> mTitles = new ArrayList<>();

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mTitles.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof FragmentActivity) {
            activity = (FragmentActivity) context;
        }
    }
}
