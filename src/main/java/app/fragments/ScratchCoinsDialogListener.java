/*
 * Handles the OK button of the scratch reward dialog. It adds the credited coins to the locally
 * stored balance, asks the host to refresh, then closes the dialog and leaves the screen.
 */
package app.fragments;

import android.content.DialogInterface;
import android.util.Log;

import app.util.Prefs;

public class ScratchCoinsDialogListener implements DialogInterface.OnClickListener {
    public final ScratchCardFragment fragment;
    public final int coins;

    public ScratchCoinsDialogListener(ScratchCardFragment fragment, int coins) {
        this.fragment = fragment;
        this.coins = coins;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

        Log.e(fragment.logTag, "onClick:total  COINS _2 " + coins);

        String coinsAdded = Prefs.getString(fragment.activity, "Coins", "");
        // The balance is kept as a string: for example, "120" plus 5 coins is stored back as
        // "125".
        int totalCoins = Integer.parseInt(coinsAdded) + coins;
        Prefs.putString(fragment.activity, "Coins", String.valueOf(totalCoins));
        fragment.listener.refresh(fragment.activity);
        dialogInterface.dismiss();
        fragment.activity.onBackPressed();
    }
}
