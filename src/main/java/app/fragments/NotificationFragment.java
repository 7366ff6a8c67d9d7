/*
 * Shows the user's notifications under a toolbar whose back icon pops the fragment back stack.
 * onCreateView binds the views, reads the stored user id, token and version from Prefs, shows a
 * progress dialog that back press cannot close, and enqueues the request with a
 * NotificationCallback. That callback fills notifications and notificationRecycler. The request is
 * sent again each time the view is created.
 */
package app.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.garderel.app.R;

import java.util.ArrayList;

import app.model.NotificationItem;
import app.model.NotificationsResponse;
import app.network.ApiService;
import app.utils.Prefs;
import core.api.client.ApiClient;
import retrofit2.Call;

public class NotificationFragment extends Fragment {


    /**
     * Null until the first successful response; NotificationCallback writes it.
     */
    public ArrayList<NotificationItem> notifications = null;
    public RecyclerView notificationRecycler;
    public ProgressDialog progressDialog;
    /**
     * Set in onAttach for a FragmentActivity context; the toolbar, Prefs reads, dialog and
     * callback all use it.
     */
    public FragmentActivity activity;
    private static final int DEFAULT_INDEX = 0;
    public String logTag = "testing";

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof FragmentActivity)
            activity = (FragmentActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_notification, container, false);

        Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setTitle("Notification");
        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Returns to the previous entry on the activity's fragment back stack.
                activity.getSupportFragmentManager().popBackStack();
            }
        });

        notificationRecycler = view.findViewById(R.id.notification_recycle);
        ApiService apiService = ApiClient.getClient().create(ApiService.class);
        Call<NotificationsResponse> call = apiService.getNotifications(
                /*user_id*/        Prefs.getInt(activity, "userId", DEFAULT_INDEX),
                /*security_token*/ Prefs.getString(activity, "securitytoken", ""),
                Prefs.getString(activity, "versionName", ""),
                Prefs.getInt(activity, "versionCode", DEFAULT_INDEX));

        // No dialog is made for a finishing activity, but the request is still enqueued.
        if (!activity.isFinishing()) {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage(getString(R.string.loadingwait));
            progressDialog.show();
            progressDialog.setCancelable(false);
        }

        call.enqueue(new NotificationCallback(this));
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closing here and again in onStop does no harm, because dismissProgress checks isShowing
        // first.
        dismissProgress();
    }

    /**
     * Same order as onPause(): super first, then dismissal.
     */
    @Override
    public void onStop() {
        super.onStop();
        dismissProgress();
    }

    /**
     * Called by NotificationCallback as well as by the lifecycle methods; a null or hidden dialog
     * is left alone.
     */
    public final void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

}
