package app.fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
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

public class ReferralsFragment extends Fragment {
    /**
     * ReferralsFragment shows the list of users invited by the current user.
     */

    public ArrayList<InvitedUser> referrals = null;
    public ReferralAdapter referralAdapter = null;
    public RecyclerView referralList;

    public String tag = "testing";

    public b.n.b.e_2 activity;

    @Override
    public void k0() {
        E = true;
    }

    @Override
    public void d0() {
        E = true;
    }

    //Loads the List of referrals from server
    public final void loadReferrals() {
        ApiClient.retrofit()
                .b(ApiService.class)
                .getReferralData(Prefs.getInt(activity, "userId", 0),
                        Prefs.getString(activity, "securitytoken", ""),
                        Prefs.getString(activity, "versionName", ""),
                        Prefs.getInt(activity, "versionCode", 0))
                .I(new h.d_2<InvitedUsersResponse>() {
                    @Override
                    public void a(h.b_2<InvitedUsersResponse> call, h.n<InvitedUsersResponse> response) {
                        try {
                            if (response.b.getStatus() == 200) {
                                referrals = response.b.getInvitedUsers();
                                referralAdapter = new ReferralAdapter(referrals, activity);
                                LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
                                referralList.setLayoutManager(layoutManager);
                                referralList.setItemAnimator(new b.w.b.k());
                                referralList.setAdapter(referralAdapter);
                            } else {
                                Toast.makeText(activity, "System Message: " + response.b.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception ex) {
                            Toast.makeText(activity, "No resources found", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void b(h.b_2<InvitedUsersResponse> call, Throwable t) {
                        Log.e(tag, "onResponse:Exp: " + t);
                    }
                });
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof b.n.b.e_2) {
            activity = (b.n.b.e_2) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_your_referals, container, false);

        try {
            referralList = view.findViewById(R.id.recyclerview_refer);
            loadReferrals();
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.w(tag, "onCreate: YourReferalsFragment" + ex);
        }

        return view;
    }
}
