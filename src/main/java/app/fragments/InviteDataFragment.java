/*
 * Shows the invite tab: a referral code, a list of invite texts, and buttons that share or copy
 * invite data. onCreateView binds the views, routes every share button and the code view to this
 * fragment's onClick, styles the reward line and calls loadInviteData. When the server status is
 * 200, that request fills shareMessage, referralCode and the invite list; until then those fields
 * are null. onClick picks a target by view id and sends one of those strings, and onPause and
 * onDestroy close any progress dialog still showing.
 */
package app.fragments;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garderel.app.R;

import java.util.ArrayList;

import app.model.InviteResponse;
import app.network.ApiService;
import app.utils.Prefs;
import core.api.client.ApiClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as the one click listener for the four share layouts and the code view; onClick tells
 * them apart by view id.
 */
public class InviteDataFragment extends Fragment implements View.OnClickListener {

    /**
     * Default for the stored user id and version code when none has been saved.
     */
    private static final int DEFAULT_INDEX = 0;
    public FragmentActivity activity;
    public TextView userIdView, referralCodeView, referralConditionView;
    public ProgressDialog progressDialog;
    /**
     * Invite lines from the server, handed to InviteAdapter by reference.
     */
    public ArrayList<String> inviteList;
    public InviteAdapter inviteAdapter;
    public RecyclerView inviteRecycler;
    /**
     * shareMessage is sent only by the first share button; referralCode is sent by the other share
     * buttons and the copy action; copiedCode holds the text last put on the clipboard.
     */
    public String shareMessage, copiedCode, referralCode;
    public String logTag = "testing";
    public View rootView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof FragmentActivity)
            activity = (FragmentActivity) context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_invite_data_view, container, false);

        // If a view lookup or any other step fails, the error is logged and the partly bound view
        // is returned, and loadInviteData is never called.
        try {
            userIdView = rootView.findViewById(R.id.invite_user_id);
            referralCodeView = rootView.findViewById(R.id.img_copy_refferal_code);
            referralConditionView = rootView.findViewById(R.id.textView_refferal_condition);
            inviteRecycler = rootView.findViewById(R.id.recylerview_invite);

            LinearLayout shareFb = rootView.findViewById(R.id.layout_share_fb);
            LinearLayout shareWhatsUp = rootView.findViewById(R.id.layout_share_whatsapp);
            LinearLayout shareTeleGarm = rootView.findViewById(R.id.layout_share_telegram);
            LinearLayout shareMore = rootView.findViewById(R.id.layout_share_more);

            shareFb.setOnClickListener(this);
            shareWhatsUp.setOnClickListener(this);
            shareTeleGarm.setOnClickListener(this);
            shareMore.setOnClickListener(this);
            // The code view uses this same listener, so onClick handles its id alongside the share
            // layouts.
            referralCodeView.setOnClickListener(this);

            TextView referralCondition = referralConditionView;

            // The span range 16 to 20 covers "500 " in this text, meaning the three digits and the
            // space after them; changing the sentence means recomputing both offsets.
            String text = "Invite and Earn 500 coins \n on joining your friend";
            SpannableString ss = new SpannableString(text);
            // Both spans use flag 0 and the same range, so the number is drawn at twice the size
            // and in red.
            ss.setSpan(new RelativeSizeSpan(2f), 16, 20, 0); // set size
            ss.setSpan(new ForegroundColorSpan(Color.RED), 16, 20, 0);// set color
            referralCondition.setText(ss);

            // Loading starts only after all views and listeners are set, because the response
            // writes into userIdView and inviteRecycler.
            loadInviteData();
        } catch (Exception e) {
            e.printStackTrace();
            Log.w(logTag, "onCreate: InviteDataFragment" + e);
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        dismissProgress();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        dismissProgress();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View view) {
        // Every case reads a field filled by loadInviteData, so a click before a successful load
        // sends null text.
        switch (view.getId()) {
            case R.id.layout_share_fb:
                String message = shareMessage;
                // The outer catch drops any other exception from this case without a message.
                try {
                    PackageManager packageManager = activity.getApplicationContext().getPackageManager();
                    boolean installed;
                    // getPackageInfo throws NameNotFoundException when the package is absent, and
                    // that is how installation is tested here.
                    try {
                        packageManager.getPackageInfo("com.facebook.katana", PackageManager.GET_ACTIVITIES);
                        installed = true;
                    } catch (PackageManager.NameNotFoundException e) {
                        installed = false;
                    }
                    if (installed) {
                        Intent link = new Intent(android.content.Intent.ACTION_SEND);
                        link.setType("text/plain");
                        // setPackage limits the chooser to that single app's targets.
                        link.setPackage("com.facebook.katana");
                        link.putExtra(Intent.EXTRA_TEXT, message);
                        activity.startActivity(Intent.createChooser(link, "Share with"));
                    } else {
                        //The application is not installed
                        Toast.makeText(activity, "Facebook not Installed", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                }
                break;
            case R.id.layout_share_whatsapp:
                // This targeted case makes no installation check; a missing app shows up as
                // ActivityNotFoundException from startActivity.
                Intent wats = new Intent(Intent.ACTION_SEND);
                wats.setType("text/plain");
                wats.setPackage("com.whatsapp");
                wats.putExtra(Intent.EXTRA_TEXT, referralCode);

                try {
                    activity.startActivity(wats);
                } catch (android.content.ActivityNotFoundException ex) {
                    Toast.makeText(activity, "Whatsapp have not been installed.", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.layout_share_telegram:
                // Same install test as the first share case, but with no outer catch, so any other
                // exception leaves onClick.
                PackageManager packageManager = activity.getApplicationContext().getPackageManager();
                boolean installed;
                try {
                    packageManager.getPackageInfo("org.telegram.messenger", PackageManager.GET_ACTIVITIES);
                    installed = true;
                } catch (PackageManager.NameNotFoundException e) {
                    installed = false;
                }
                if (installed) {
                    Intent tele = new Intent(android.content.Intent.ACTION_SEND);
                    tele.setType("text/plain");
                    tele.setPackage("org.telegram.messenger");
                    tele.putExtra(Intent.EXTRA_TEXT, referralCode);
                    activity.startActivity(Intent.createChooser(tele, "Share with"));
                } else {
                    //The application is not installed
                    Toast.makeText(activity, "Telegram not Installed", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.layout_share_more:
                try {
                    // No package is set, so the chooser lists every app that accepts plain text;
                    // the subject extra carries the app name.
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                    sendIntent.putExtra(Intent.EXTRA_TEXT, referralCode);
                    sendIntent.setType("text/plain");

                    Intent shareIntent = Intent.createChooser(sendIntent, "choose one");
                    // Started from the fragment rather than the activity; any failure is dropped
                    // by the empty catch.
                    startActivity(shareIntent);
                } catch (Exception e) {
                }
                break;
            case R.id.img_copy_refferal_code:
                // The empty check reads the code shown in userIdView, but the text copied is
                // referralCode; the same successful response sets both.
                if (userIdView.getText().toString().equals("")) {
                    Toast.makeText(getContext(), "you have no Referral Code", Toast.LENGTH_SHORT).show();
                } else {

                    Log.e("Referral code is", "" + userIdView.getText().toString());
                    copiedCode = referralCode;
                    ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                    // "Copied Text" is only the clip's label; the clipboard content is copiedCode.
                    ClipData clip = ClipData.newPlainText("Copied Text", copiedCode);
                    assert clipboard != null;
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(getContext(), "Referral code copied Successfully", Toast.LENGTH_SHORT).show();
                }
        }
    }

    /**
     * Does nothing when no dialog exists or it is already hidden, so both lifecycle methods and
     * both callbacks may call it.
     */
    public final void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /*Load InviteTab Data from server*/
    public final void loadInviteData() {
        ApiService apiService = ApiClient.getClient().create(ApiService.class);
        // Missing ints fall back to 0 and missing strings to the empty string.
        Call<InviteResponse> call = apiService.getInviteData(
                /*user_id*/        Prefs.getInt(activity, "userId", DEFAULT_INDEX),
                /*security_token*/ Prefs.getString(activity, "securitytoken", ""),
                Prefs.getString(activity, "versionName", ""),
                Prefs.getInt(activity, "versionCode", DEFAULT_INDEX));

        // The dialog is made only for a live activity and cannot be closed by back press;
        // dismissProgress closes it.
        if (!activity.isFinishing()) {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage(getString(R.string.loadingwait));
            progressDialog.show();
            progressDialog.setCancelable(false);
        }

        // Retrofit delivers these callbacks on the main thread, so they update views directly.
        call.enqueue(new Callback<InviteResponse>() {
            @Override
            public void onResponse(Call<InviteResponse> call, Response<InviteResponse> response) {
                dismissProgress();
                // A response without a body, such as an HTTP error, shows its HTTP status text.
                if (response.body() == null) {
                    Toast.makeText(activity, "System Message: " + response.message(), Toast.LENGTH_SHORT).show();
                    return;
                }

                // The body's own status field decides success; any other value shows the server's
                // message.
                if (response.body().getStatus() == 200) {

                    // Two URLs from the body become the share strings: one for the first share
                    // button, the other for the remaining buttons and for copying.
                    shareMessage = response.body().getInviteFbUrl();
                    referralCode = response.body().getInviteTextUrl();
                    inviteList = response.body().getInviteText();
                    // Each successful load replaces the adapter with a new one.
                    inviteAdapter = new InviteAdapter(inviteList, getContext());
                    LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
                    inviteRecycler.setLayoutManager(layoutManager);
                    inviteRecycler.setItemAnimator(new DefaultItemAnimator());
                    inviteRecycler.setAdapter(inviteAdapter);

                    // This displayed code is what the copy case checks for emptiness.
                    userIdView.setText(response.body().getReferralCode());

                } else {
                    Toast.makeText(activity, "System Message: " + response.body().getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<InviteResponse> call, Throwable t) {
                // Failures are only logged; the fields keep their earlier values.
                dismissProgress();
                Log.e(logTag, "onResponse:Exp: " + t);
            }
        });
    }

    /**
     * Shows each string in items as one text row.
     */
    public class InviteAdapter extends RecyclerView.Adapter<InviteAdapter.InviteViewHolder> {
        /**
         * Holds the list passed in, not a copy, and may be null.
         */
        public ArrayList<String> items;

        @Override
        public InviteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.invite_list_item, parent, false);

            return new InviteViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(InviteViewHolder holder, int position) {
            holder.label.setText(items.get(position));
        }

        public InviteAdapter(ArrayList<String> items, Context context) {
            this.items = items;
        }

        @Override
        public int getItemCount() {
            // A null list shows as an empty list instead of failing.
            if (items != null) {
                return items.size();
            }
            return 0;
        }

        public class InviteViewHolder extends RecyclerView.ViewHolder {
            public TextView label;

            public InviteViewHolder(@NonNull View itemView) {
                super(itemView);
                // label is looked up once per holder and reused on every bind.
                this.label = itemView.findViewById(R.id.tvv1);
            }
        }
    }
}
