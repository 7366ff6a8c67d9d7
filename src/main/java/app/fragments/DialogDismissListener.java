/*
 * Click listener that dismisses the dialog passed to its constructor; every click calls dismiss on
 * that same dialog.
 */
package app.fragments;

import android.app.Dialog;
import android.view.View;

public class DialogDismissListener implements View.OnClickListener {
    public final Dialog dialog;

    public DialogDismissListener(PayoutFragment.PlaceholderHolder owner, Dialog dialog) {
        this.dialog =  dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
