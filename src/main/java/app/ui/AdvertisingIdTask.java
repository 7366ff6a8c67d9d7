/*
 * Looks up the device advertising ID on a background thread, saves it in Prefs under "adverId" and
 * returns it. onPostExecute ignores the result, so the stored preference is the only place the
 * value lands.
 */
package app.ui;

import android.os.AsyncTask;
import android.util.Log;

import app.util.Prefs;

import com.garderel.app.Activities.GoogleLogin;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

public class AdvertisingIdTask extends AsyncTask<Void, Void, String> {
    public final GoogleLogin activity;

    public AdvertisingIdTask(GoogleLogin activity) {
        this.activity = activity;
    }

    @Override
    public void onPostExecute(String adId) {
    }

    @Override
    public String doInBackground(Void... params) {

        AdvertisingIdClient.Info idInfo = null;
        try {
            idInfo = AdvertisingIdClient.getAdvertisingIdInfo(activity.getApplicationContext());
            Log.e("GoogleActivity", "doInBackground: "+idInfo );
        }catch (GooglePlayServicesNotAvailableException | GooglePlayServicesRepairableException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If the lookup failed, idInfo is still null and getId throws. That is caught below,
        // nothing is stored and null is returned.
        String advertId = null;
        try{
            advertId = idInfo.getId();
            Prefs.putString(activity,"adverId", advertId);
        }catch (Exception e){
            e.printStackTrace();
        }
        return advertId;
    }
}
