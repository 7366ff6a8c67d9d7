/*
 * Handles OK on the videos reward dialog. It adds the server-granted coins to the string "Coins"
 * balance in preferences, asks the host to refresh, then closes the dialog.
 */
package app.fragments;

import android.content.DialogInterface;

import app.prefs.Prefs;

public class VideosCoinClickListener implements DialogInterface.OnClickListener {
    public final VideosFragment fragment;
    public final int coins;

    public VideosCoinClickListener(VideosFragment fragment, int coins) {
        this.fragment = fragment;
        this.coins = coins;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String oldCoin = Prefs.getString(fragment.activity, "Coins", "");
        // The stored string is parsed and summed; for example a balance of "100" plus 7 coins is
        // saved as "107".
        String totalCoin = String.valueOf(Integer.parseInt(oldCoin) + coins);
        Prefs.putString(fragment.activity, "Coins", totalCoin);
        fragment.rewardHost.refresh(fragment.activity);
        dialog.dismiss();
    }
}
