/*
 * Receives the server's reply to a scratch-card coin credit. The progress dialog is dismissed on
 * every outcome. Only an HTTP success whose body status is 200 shows a non-cancelable dialog with
 * the server's message, and its OK button credits the returned coin count locally.
 */
package app.fragments;

import android.app.AlertDialog;
import android.util.Log;

import app.model.TaskResponse;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ScratchRewardCallback implements Callback<TaskResponse> {
    public final ScratchCardFragment fragment;
    public final String title;

    public ScratchRewardCallback(ScratchCardFragment fragment, String title) {
        this.fragment = fragment;
        this.title = title;
    }

    @Override
    public void onResponse(Call<TaskResponse> call, Response<TaskResponse> response) {
        fragment.dismissProgressDialog();
        // Any other reply, including a non-200 status in the body, ends with no message to the
        // user.
        if (response.isSuccessful() && response.body().getStatus() == 200) {

            String rewardText = response.body().getShowMsg();
            int coinsAdd = response.body().getTaskCoin();

            if (fragment.activity != null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(fragment.activity);
                builder.setPositiveButton("ok", new ScratchCoinsDialogListener(fragment, coinsAdd));
                builder.setTitle(title);
                builder.setMessage(rewardText);
                // Not cancelable, so the dialog closes only through OK, which applies the local
                // credit.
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
        fragment.dismissProgressDialog();
        Log.e(fragment.logTag, "onFailure: " + t);
    }
}
