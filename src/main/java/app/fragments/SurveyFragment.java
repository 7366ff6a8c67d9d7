/*
 * Shows a list of survey-provider rows and routes each tap. One row opens the PollFish survey, two
 * open web offerwalls in a browser using the user's stored ids, and two show a coming-soon toast.
 * onAttach captures the host activity, onCreateView reads deviceId, socialEmail and userId from
 * Prefs and creates a fresh transaction id, and onResume configures PollFish with the stored user
 * id. All of these must have run before a tap arrives, because onClick reads their results.
 */
package app.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.utils.Prefs;

import androidx.fragment.app.FragmentActivity;

import com.garderel.app.R;
import com.pollfish.main.PollFish;

import java.util.UUID;

public class SurveyFragment extends Fragment implements View.OnClickListener {

    public String deviceId;
    public String socialEmail;
    public String logTag = "testing";
    /**
     * Set in onAttach; it is the context for every Prefs read, toast, PollFish call and intent
     * lookup in this class.
     */
    public FragmentActivity activity;
    public LinearLayout pollfishLayout;
    public LinearLayout tapResearchLayout;
    public LinearLayout zippyrevsLayout;
    public LinearLayout cpxLayout;
    public LinearLayout yunoLayout;
    public int userId;
    /**
     * Generated once per onCreateView, so every offerwall opened from the same view reuses it,
     * while a recreated view gets a new one.
     */
    public UUID transactionId;

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // PollFish is configured again on each resume, with reward and release mode on and the
        // stored userId as the request UUID (0 if none was saved); PollFish.show() in onClick
        // depends on this having run.
        PollFish.ParamsBuilder paramsBuilder = new PollFish.ParamsBuilder("YOUR_POLLFISH_API_KEY")
                .rewardMode(true)
                .requestUUID(String.valueOf(Prefs.getInt(activity, "userId", 0)))
                .releaseMode(true)
                .build();

        PollFish.initWith(activity, paramsBuilder);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Opens the URL in whichever app handles ACTION_VIEW; when no app resolves the intent, the tap
     * does nothing instead of throwing ActivityNotFoundException.
     */
    public void openUrl(String url) {
        Uri webpage = Uri.parse(url);
        // URLs without a scheme are opened as http
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            webpage = Uri.parse("http://" + url);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // activity is assigned only when the host is a FragmentActivity; in any other case the
        // field keeps its previous value.
        if (context instanceof FragmentActivity) {
            activity = (FragmentActivity) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_survey, container, false);
        // A failure while finding views or reading Prefs is caught and logged, so the view is
        // still returned, though rows after the failing step may have no click listener.
        try {
            pollfishLayout = view.findViewById(R.id.layout_survey_pollifish);
            yunoLayout = view.findViewById(R.id.layout_yuno_survey);
            cpxLayout = view.findViewById(R.id.layout_cpx_survey);
            zippyrevsLayout = view.findViewById(R.id.layout_survey_zippyrevs);
            tapResearchLayout = view.findViewById(R.id.layout_games_survey_tap_research);

            pollfishLayout.setOnClickListener(this);
            yunoLayout.setOnClickListener(this);
            cpxLayout.setOnClickListener(this);
            zippyrevsLayout.setOnClickListener(this);
            tapResearchLayout.setOnClickListener(this);

            deviceId = Prefs.getString(activity, "deviceId", "");
            socialEmail = Prefs.getString(activity, "socialEmail", "");
            // Falls back to 0 when no user id is stored, the same key and default that onResume
            // gives PollFish.
            userId = Prefs.getInt(activity, "userId", 0);
            transactionId = UUID.randomUUID();

        } catch (Exception e) {
            e.printStackTrace();
            Log.w(logTag, "onCreate: SurveyFragment" + e);
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        StringBuilder stringBuilder;
        // Dispatches on the clicked view's id; an id with no matching case is ignored.
        switch (id) {
            case R.id.layout_yuno_survey:
                // The offerwall URL carries deviceId and the per-view transactionId, followed by
                // fixed currency and country parameters.
                stringBuilder = new StringBuilder("https://offerwall.yunosurveys.com/offerwall/publisher_offers?device_id=");
                stringBuilder.append(deviceId);
                stringBuilder.append("&transaction_id=");
                stringBuilder.append(transactionId);
                stringBuilder.append("&currency_name=Rupees&conversion_rate=70&country_code=IN&publisher_user_uuid=YOUR_PUBLISHER_USER_UUID");
                openUrl(stringBuilder.toString());
                break;
            case R.id.layout_survey_pollifish:
                PollFish.show();
                break;
            case R.id.layout_games_survey_tap_research:
                Toast.makeText(activity, "Feature Coming Soon...", Toast.LENGTH_SHORT).show();
                break;
            case R.id.layout_survey_zippyrevs:
                Toast.makeText(activity, "Feature Coming Soon...", Toast.LENGTH_SHORT).show();
                break;
            case R.id.layout_cpx_survey:
                stringBuilder = new StringBuilder("https://survey-router.cpx-research.com/?link_id=YOUR_CPX_LINK_ID&ext_user_id=");
                stringBuilder.append(userId);
                stringBuilder.append("&email=");
                stringBuilder.append(Uri.encode(socialEmail));
                openUrl(stringBuilder.toString());
                break;
        }
    }
}
