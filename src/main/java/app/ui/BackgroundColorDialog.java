/*
 * An AlertDialog with a green window background whose show is overridden to do nothing, so calling
 * it never puts the dialog on screen.
 */
package app.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

public class BackgroundColorDialog extends AlertDialog {

    public BackgroundColorDialog(Context context)
    {
        super(context);
        getWindow().setBackgroundDrawable(new
                ColorDrawable(Color.GREEN));
    }

    @Override
    public void show()
    {
        // Does not show the dialog.
    }
}
