/*
 * Handles the server's reply to a coin-award request made from SpinWheelFragment. Every reply,
 * success or failure, first clears the fragment's progress dialog. When the HTTP call succeeds and
 * the body status is 200, it shows a non-cancelable dialog with the server's message, and the
 * dialog's ok button passes the awarded coin count to CoinsClickListener. Failures are only logged
 * under the fragment's log tag.
 */
package app.fragments;

import android.app.AlertDialog;
import android.util.Log;

import app.model.TaskResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddCoinsCallback implements Callback<TaskResponse> {

    /**
     * Title given by the caller, used only when the success dialog is built.
     */
    public final String title;

    /**
     * Fragment whose progress dialog is cleared on every reply and whose activity hosts the result
     * dialog.
     */
    public final SpinWheelFragment fragment;


    @Override
    public void onResponse(Call<TaskResponse> call, Response<TaskResponse> response) {
        fragment.dismissProgressDialog();
        if (response.isSuccessful()) {
            // An HTTP success alone is not enough: the body's own status must also be 200, or
            // nothing is shown and no coins are credited.
            if (response.body().getStatus() == 200) {
                String showMsg = response.body().getShowMsg();
                int taskCoin = response.body().getTaskCoin();
                SpinWheelFragment frag = fragment;
                if (frag.activity != null) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(frag.activity);
                    // Coins are credited only when the user taps ok, because the count goes to
                    // CoinsClickListener rather than being stored here.
                    dialog.setPositiveButton("ok", new CoinsClickListener(frag, taskCoin));
                    dialog.setTitle(this.title);
                    dialog.setMessage(showMsg);
                    dialog.setCancelable(false);
                    AlertDialog alert = dialog.create();
                    // The dialog is shown only while the activity is not finishing, so no window
                    // is opened for an activity that is going away.
                    if (!frag.activity.isFinishing()) {
                        alert.show();
                    }
                }
            }
        }
    }

    @Override
    public void onFailure(Call<TaskResponse> call, Throwable t) {
        fragment.dismissProgressDialog();
        Log.e(fragment.logTag, "onFailure: " + t);
    }

    public AddCoinsCallback(SpinWheelFragment context, String title) {
        super();
        fragment = context;
        this.title = title;
    }
}
