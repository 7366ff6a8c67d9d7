/*
 * Lists the users invited by the current user, fetched from the server. onCreateView finds the
 * RecyclerView and starts loadReferrals. The request's asynchronous callback later builds the
 * adapter and attaches it, so the list is empty until the response arrives. The request sends the
 * user id, security token and app version from preferences, using the activity that onAttach
 * stored before the view was created. A non-200 status shows the server's message in a toast; any
 * exception while handling the response shows a generic toast instead.
 */
package app.fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ReferralAdapter;
import app.model.InvitedUser;
import app.model.InvitedUsersResponse;
import app.network.ApiService;
import app.prefs.Prefs;

import com.garderel.app.R;

import common.network.client.ApiClient;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReferralsFragment extends Fragment {
    /**
     * ReferralsFragment shows the list of users invited by the current user.
     */

    public ArrayList<InvitedUser> referrals = null;
    /**
     * Replaced with a new adapter over the server's list on each 200 response; null until then.
     */
    public ReferralAdapter referralAdapter = null;
    /**
     * Assigned in onCreateView just before loadReferrals is called, so it is set by the time the
     * callback configures it.
     */
    public RecyclerView referralList;

    public String tag = "testing";

    /**
     * Set in onAttach only when the context is a FragmentActivity. It is the context for
     * preferences, the adapter and toasts.
     */
    public FragmentActivity activity;

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    //Loads the List of referrals from server
    public final void loadReferrals() {
        // The call is enqueued, so this returns at once and the list is filled later by the
        // callback.
        ApiClient.getClient()
                .create(ApiService.class)
                .getReferralData(Prefs.getInt(activity, "userId", 0),
                        Prefs.getString(activity, "securitytoken", ""),
                        Prefs.getString(activity, "versionName", ""),
                        Prefs.getInt(activity, "versionCode", 0))
                .enqueue(new Callback<InvitedUsersResponse>() {
                    @Override
                    public void onResponse(Call<InvitedUsersResponse> call, Response<InvitedUsersResponse> response) {
                        // An exception while reading the body or filling the list, such as an
                        // empty body, ends in the catch and shows "No resources found".
                        try {
                            if (response.body().getStatus() == 200) {
                                referrals = response.body().getInvitedUsers();
                                referralAdapter = new ReferralAdapter(referrals, activity);
                                LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
                                // A fresh layout manager, animator and adapter are set on every
                                // successful response rather than updating the existing adapter.
                                referralList.setLayoutManager(layoutManager);
                                referralList.setItemAnimator(new DefaultItemAnimator());
                                referralList.setAdapter(referralAdapter);
                            } else {
                                Toast.makeText(activity, "System Message: " + response.body().getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception ex) {
                            Toast.makeText(activity, "No resources found", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<InvitedUsersResponse> call, Throwable t) {
                        // Transport failures are only logged; the list keeps whatever it showed
                        // before.
                        Log.e(tag, "onResponse:Exp: " + t);
                    }
                });
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof FragmentActivity) {
            activity = (FragmentActivity) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_your_referals, container, false);

        try {
            referralList = view.findViewById(R.id.recyclerview_refer);
            // This is the only caller, so the referrals are fetched once each time the view is
            // created.
            loadReferrals();
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.w(tag, "onCreate: YourReferalsFragment" + ex);
        }

        return view;
    }
}
