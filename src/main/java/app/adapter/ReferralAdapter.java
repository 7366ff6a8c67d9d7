/*
 * Lists invited users with name, email, earned amount, date and an avatar fetched by Picasso. Rows
 * are display only: no click listener is set on them. The list and context passed in are kept by
 * reference and read on every count and bind.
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

import app.model.InvitedUser;

import java.util.ArrayList;

public class ReferralAdapter extends RecyclerView.Adapter<ReferralAdapter.ReferralViewHolder> {

    public ArrayList<InvitedUser> referrals;
    /**
     * Used only to start Picasso loads.
     */
    public Context context;

    public class ReferralViewHolder extends RecyclerView.ViewHolder {

        public ImageView avatarView;
        public TextView nameView;
        public TextView emailView;
        public TextView coinsView;
        public TextView timeView;

        public ReferralViewHolder(View v) {
            super(v);
            avatarView = (ImageView) v.findViewById(R.id.imageView_person);
            nameView = (TextView) v.findViewById(R.id.textView_userName);
            emailView = (TextView) v.findViewById(R.id.textView_person_email);
            coinsView = (TextView) v.findViewById(R.id.textView_person_coins);
            // Taken from another package's R class; the row layout must define a view with that
            // id.
            timeView = (TextView) v.findViewById(com.pollfish.R.id.time);
        }
    }

    public ReferralAdapter(ArrayList<InvitedUser> referrals, Context context) {
        this.referrals = referrals;
        this.context = context;
    }

    @Override
    public ReferralViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.your_referals_recycler_view_layout, parent, false);
        ReferralViewHolder evh = new ReferralViewHolder(v);
        return evh;
    }

    @Override
    public int getItemCount() {
        // The caller must pass a list, even an empty one, when there are no referrals.
        return referrals.size();
    }

    @Override
    public void onBindViewHolder(ReferralViewHolder viewHolder, int position) {
        InvitedUser currentItem = referrals.get(position);

        viewHolder.nameView.setText(currentItem.getUserName());
        viewHolder.emailView.setText(currentItem.getUserEmail());
        // Prefixing an empty string makes the amount a String, so setText gets text rather than a
        // resource id.
        viewHolder.coinsView.setText("" + currentItem.getAmount());
        viewHolder.timeView.setText(currentItem.getDate());

        // Avatars are center-cropped to 100 by 100 pixels, with the placeholder shown while
        // loading and when the load fails.
        Picasso.with(context).load(currentItem.getImageUrl())
                .placeholder(R.drawable.placeholder)
                .error(R.drawable.placeholder)
                .centerCrop()
                .resize(100, 100)
                .into(viewHolder.avatarView, null);


    }
}
