/*
 * Click listener that dismisses the dialog handed to its constructor each time the view it is set
 * on is clicked.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;

import com.garderel.app.Activities.MainActivity;

public class DismissClickListener implements View.OnClickListener {
    public final Dialog dialog;

    public DismissClickListener(MainActivity.Placeholder holder, Dialog congratulationsDialog) {
        this.dialog = congratulationsDialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
