/*
 * Handles the OK button of the games reward dialog. It adds the coins granted by the server to the
 * locally stored "Coins" balance, then asks the host activity to refresh.
 */
package app.fragments;

import android.content.DialogInterface;
import android.util.Log;

import app.prefs.Prefs;

public class GamesCoinClickListener implements DialogInterface.OnClickListener {
    public final GamesFragment fragment;
    public final int coins;

    public GamesCoinClickListener(GamesFragment fragment, int coins) {
        this.fragment = fragment;
        this.coins = coins;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Log.e(fragment.tag, "onClick:total  COINS _2 " + coins);

        String oldCoin = Prefs.getString(fragment.activity, "Coins", "");
        // The balance is kept as a string, so it is parsed, summed and written back; for example
        // "40" plus 6 coins stores "46".
        String totalCoin = String.valueOf(Integer.parseInt(oldCoin) + coins);
        Prefs.putString(fragment.activity, "Coins", totalCoin);
        fragment.rewardHost.refresh(fragment.activity);
    }
}
