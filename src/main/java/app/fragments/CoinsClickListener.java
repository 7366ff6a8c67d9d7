/*
 * Runs when ok is tapped on the coin dialog. It adds the awarded coins to the "Coins" balance kept
 * in Prefs, asks the fragment's listener to refresh, dismisses the dialog and triggers a back
 * press on the activity.
 */
package app.fragments;

import android.content.DialogInterface;

import app.utils.Prefs;

public class CoinsClickListener implements DialogInterface.OnClickListener {

    public final int coins;

    public final SpinWheelFragment fragment;


    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The balance is stored as a string, so it is parsed, added to and written back; for
        // example a stored "120" plus 30 coins becomes "150".
        int userCoins = Integer.parseInt(Prefs.getString(this.fragment.activity, "Coins", ""));
        userCoins += this.coins;
        Prefs.putString(this.fragment.activity, "Coins", String.valueOf(userCoins));
        SpinWheelFragment frag = this.fragment;
        // The refresh is requested only after the new balance has been written.
        frag.listener.refresh(frag.activity);
        dialog.dismiss();
        this.fragment.activity.onBackPressed();
    }
    public CoinsClickListener(SpinWheelFragment context, int coins) {
        super();
        fragment = context;
        this.coins = coins;
    }
}
