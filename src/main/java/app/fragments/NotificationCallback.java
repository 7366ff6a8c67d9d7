/*
 * Handles the notification list response for NotificationFragment. It closes the host's progress
 * dialog, stores the returned list on the host and gives the host's recycler a new adapter and
 * layout manager; when the body status is not 200 it toasts the server message instead. Any
 * exception in that work, including a missing body, ends in a "No resources found" toast.
 */
package app.fragments;

import android.util.Log;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.adapter.NotificationAdapter;
import app.model.NotificationItem;
import app.model.NotificationsResponse;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificationCallback implements Callback<NotificationsResponse> {
    /**
     * Host fields written here: notifications. Host fields read: activity, notificationRecycler
     * and logTag.
     */
    public final NotificationFragment host;

    public NotificationCallback(NotificationFragment host) {
        this.host = host;
    }

    @Override
    public void onResponse(Call<NotificationsResponse> call, Response<NotificationsResponse> response) {
        host.dismissProgress();
        try {
            // response.body() is null for HTTP errors, so this line throws NullPointerException,
            // which the catch below handles.
            if (response.body().getStatus() == 200) {

                host.notifications = response.body().getNotifications();
                // Tapping a notification opens its offer (NotificationClickListener).
                NotificationAdapter adapter = new NotificationAdapter(host.notifications, host.activity, new NotificationItemHandler());
                LinearLayoutManager layoutManager = new LinearLayoutManager(host.activity);
                host.notificationRecycler.setLayoutManager(layoutManager);
                host.notificationRecycler.setItemAnimator(new DefaultItemAnimator());
                host.notificationRecycler.setAdapter(adapter);

            } else {
                Toast.makeText(host.activity, "System Message: " + response.body().getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
        catch (Exception e){
            Toast.makeText(host.activity, "No resources found", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure(Call<NotificationsResponse> call, Throwable t) {
        // Failures are only logged; the recycler keeps its earlier adapter.
        host.dismissProgress();
        Log.e(host.logTag, "onResponse:Exp: " + t);
    }

    /**
     * The notification rows' callback. NotificationClickListener reads responseListener to reach
     * the activity.
     */
    public class NotificationItemHandler implements NotificationAdapter.NotificationCallback {
        /**
         * Exposes the outer callback, whose host field leads to the fragment.
         */
        public final NotificationCallback responseListener = NotificationCallback.this;
    }
}
