/*
 * Binds NotificationItem entries to rows that show a title, a short description, a relative time
 * and an avatar loaded through Picasso. Each bind also attaches a NotificationClickListener
 * carrying the adapter's callback and the bound item, so taps are handled by that listener rather
 * than here. The callback interface declares no methods; the listener casts it to
 * NotificationItemHandler, so the object passed in must be of that type.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import com.garderel.app.R;

import app.model.NotificationItem;

import java.util.ArrayList;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.NotificationViewHolder> {

    public ArrayList<NotificationItem> notifications;
    /**
     * Kept for Picasso, which needs a context to start each image load.
     */
    public Context context;

    /**
     * Not called here; it is only handed to each click listener.
     */
    public final NotificationCallback callback;

    public class NotificationViewHolder extends RecyclerView.ViewHolder {

        public ImageView avatarView;
        public TextView nameView;
        public TextView emailView;
        public TextView timeView;

        public NotificationViewHolder(View v) {
            super(v);
            avatarView = (ImageView) v.findViewById(R.id.imageView_person);
            nameView = (TextView) v.findViewById(R.id.textView_userName);
            emailView = (TextView) v.findViewById(R.id.textView_person_email);
            // The time view id comes from another package's R class, not the app's own, so the row
            // layout must contain a view with that id.
            timeView = (TextView) v.findViewById(com.pollfish.R.id.time);
        }
    }

    public NotificationAdapter(ArrayList<NotificationItem> notifications, Context context, NotificationCallback callback) {
        this.notifications = notifications;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public NotificationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_recycler_view_layout, parent, false);
        NotificationViewHolder evh = new NotificationViewHolder(v);
        return evh;
    }

    @Override
    public int getItemCount() {
        return notifications.size();
    }

    /**
     * Empty type: it only lets the adapter pass an opaque handler through to the click listener.
     */
    public interface NotificationCallback {

    }

    @Override
    public void onBindViewHolder(NotificationViewHolder viewHolder, int position) {
        NotificationItem currentItem = notifications.get(position);

        viewHolder.nameView.setText(currentItem.getNotifyTitle());
        viewHolder.emailView.setText(currentItem.getShortDescription());
        viewHolder.timeView.setText(currentItem.getTimesAgo());

        // Loads the image asynchronously; the placeholder shows while loading and again on
        // failure, and the bitmap is center-cropped to 100 by 100 pixels. Binding a recycled row
        // to a new URL replaces the earlier request for the same ImageView.
        Picasso.with(context).load(currentItem.getImageUrl())
                .placeholder(R.drawable.placeholder)
                .error(R.drawable.placeholder)
                .centerCrop()
                .resize(100, 100)
                .into(viewHolder.avatarView, null);

        // Same element as currentItem; the listener captures it so a tap opens the item that was
        // bound. A new listener is set on every bind, replacing the one from the row's previous
        // item.
        NotificationItem clickedNotification = notifications.get(position);

        viewHolder.itemView.setOnClickListener(new NotificationClickListener(viewHolder, callback, clickedNotification));


    }
}
