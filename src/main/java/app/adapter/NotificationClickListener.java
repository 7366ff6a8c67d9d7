package app.adapter;

import android.content.Intent;
import android.view.View;

import app.fragments.NotificationCallback.NotificationItemHandler;

import com.garderel.app.Activities.OfferDetailsActivity;

import app.model.NotificationItem;

/**
 * Opens offer details when a notification row is tapped.
 */
public class NotificationClickListener implements View.OnClickListener {

    public final NotificationAdapter.NotificationCallback handler;
    public final NotificationItem notification;


    public NotificationClickListener(NotificationAdapter.NotificationViewHolder viewHolder, NotificationAdapter.NotificationCallback handler, NotificationItem clickedNotification) {
        this.handler = handler;
        this.notification = clickedNotification;
    }

    @Override
    public void onClick(View v) {

        // Opens the offer details for the clicked notification
        NotificationItemHandler notificationHandler = (NotificationItemHandler) handler;
        NotificationItem notify = notification;

        // The callback must be a NotificationItemHandler whose responseListener.host.activity
        // is set, or the cast or this chain throws.
        Intent intent = new Intent(notificationHandler.responseListener.host.activity, OfferDetailsActivity.class);
        // intValue() makes this an int extra, so the receiver must read "offerId" as an int. A
        // null id throws here.
        intent.putExtra("offerId", notify.getOfferId().intValue());
        notificationHandler.responseListener.host.activity.startActivity(intent);
    }
}
