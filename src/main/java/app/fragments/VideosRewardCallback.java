/*
 * Handles the server's answer to a videos reward request, and hides the progress dialog first in
 * both outcomes. A successful HTTP response whose body reports status 200 produces a
 * non-cancelable dialog. It is titled with the reward description, shows the server's message, and
 * its OK button stores the returned task coins via VideosCoinClickListener. A non-200 status only
 * hides the progress dialog, and a network failure is also logged.
 */
package app.fragments;

import android.app.AlertDialog;
import android.util.Log;

import app.model.TaskResponse;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VideosRewardCallback implements Callback<TaskResponse> {
    public final VideosFragment fragment;
    public final String title;

    public VideosRewardCallback(VideosFragment fragment, String title) {
        this.fragment = fragment;
        this.title = title;
    }

    @Override
    public void onResponse(Call<TaskResponse> call, Response<TaskResponse> response) {
        VideosFragment fragment1 = fragment;
        int ZERO_CODE = VideosFragment.ZERO_CODE;
        fragment1.hideProgressDialog();
        if (response.isSuccessful() && response.body().getStatus() == 200) {
            String message = response.body().getShowMsg();
            int coin = response.body().getTaskCoin();
            // The dialog is built only while the fragment still holds an activity, and shown only
            // if that activity is not finishing.
            if (fragment.activity != null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(fragment.activity);
                builder.setPositiveButton("ok", new VideosCoinClickListener(fragment, coin));
                builder.setTitle(title);
                builder.setMessage(message);
                builder.setCancelable(false);
                AlertDialog dialog = builder.create();
                if (!fragment.activity.isFinishing()) {
                    dialog.show();
                }
            }
        }
    }

    @Override
    public void onFailure(Call<TaskResponse> call, Throwable t) {
        VideosFragment fragment1 = fragment;
        int ZERO_CODE = VideosFragment.ZERO_CODE;
        fragment1.hideProgressDialog();
        Log.e(fragment.tag, "onFailure: " + t);
    }
}
