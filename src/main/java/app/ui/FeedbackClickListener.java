/*
 * Turns the feedback text a user typed into an email request. A blank entry shows a short toast.
 * Otherwise onClick builds an ACTION_SEND intent with a fixed recipient, a subject from the app
 * name, and a body that appends the user id, app name, a value from the main activity and device
 * details. It then starts the intent, aimed at a Gmail-style app when one is installed.
 */
package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.garderel.app.Activities.MainActivity;
import com.garderel.app.R;

import java.util.List;

public class FeedbackClickListener implements View.OnClickListener {
    public final MainActivity.Placeholder holder;
    public final EditText messageInput;
    public final int userId;
    public final Activity activity;

    public FeedbackClickListener(MainActivity.Placeholder holder, EditText messageInput, int userId, String s, String ad_id, String isId, Activity home) {
        this.holder = holder;
        this.messageInput = messageInput;
        this.userId = userId;
        this.activity = home;
    }

    @Override
    public void onClick(View v) {

        // trim makes a message of only spaces or newlines count as empty, so "   " is rejected.
        if ((messageInput.getText().toString().trim().length() == 0) ) {
            Toast.makeText(holder.mainActivity.getApplicationContext(), "Please Write Something here !!! ",  Toast.LENGTH_SHORT).show();
        }

        else{
            final Intent e = new Intent(Intent.ACTION_SEND);
            e.setType("message/html");
            e.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"feedback@contact.example"});
            e.putExtra(android.content.Intent.EXTRA_SUBJECT,holder.mainActivity.getResources().getString(R.string.app_name) + " App: Support/Feedback");
            e.putExtra(android.content.Intent.EXTRA_TEXT, messageInput.getText().toString()  + "\n\n\n" + "User Id :- " + userId + "\n"  + "App Name :- " +holder.mainActivity.getResources().getString(R.string.app_name) +"\n"  + "App Version :- "+ holder.mainActivity.coinsValue + "\n" +"Device Name :- "+ Build.MANUFACTURER + " " + Build.MODEL  + "\n" +"Android Version :- " + Build.VERSION.RELEASE );
            /*** Get The Different Type Of Installed App and Select Gmail*/
            final PackageManager pm = activity.getPackageManager();
            // Lists each installed activity that can handle the send intent; with no match the
            // list is empty and best stays null.
            final List<ResolveInfo> matches = pm.queryIntentActivities(e, 0);
            ResolveInfo best = null;
            for (final ResolveInfo info : matches)
                if (info.activityInfo.packageName.endsWith(".gm") || info.activityInfo.name.toLowerCase().contains("gmail")) {
                    best = info;
                }
            if (best != null) {
                // Naming the class makes the intent explicit, so that app opens directly instead
                // of the user picking one.
                e.setClassName(best.activityInfo.packageName, best.activityInfo.name);
            }
            activity.startActivity(e);
        }


    }
}
