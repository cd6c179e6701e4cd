/*
 * Shows an invitation to join an academy and sends the join request when the user accepts. The
 * academy id and linker come from intent extras on first creation and from saved state after that.
 * onCreate starts AcademyInfoTask, which fills in the academy name, profile image and role. The
 * join and cancel buttons get listeners only after a reply with a non-blank role, so neither
 * button does anything before then. JoinTask disables both buttons while it runs, calls
 * HomeNavigator.startFactoryActivityFromActivity when it finishes, and re-binds the buttons
 * through bindButtons if it is cancelled.
 */
package core.pelviria.emails;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import core.pelviria.HomeNavigator;
import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.utils.ApiClient;
import core.pelviria.utils.PelviriaActivity;
import core.pelviria.utils.PelviriaUtils;

import org.json.JSONObject;

public class Activity_JoinAcademy extends PelviriaActivity {
    private ImageView profileImage;
    private Button cancelButton, joinButton;
    private TextView academyName;
    /**
     * Holds this activity so the anonymous listeners and the tasks can use it as their context.
     */
    private Activity_JoinAcademy context;
    /**
     * role stays null until AcademyInfoTask reads it from the reply.
     */
    private String academyId, linker, role;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.join_page);
        // After recreation, saved state takes precedence over the intent extras, so both ids are
        // kept.
        if (savedInstanceState == null) {
            academyId = getIntent().getExtras().getString("acad_id");
            linker = getIntent().getExtras().getString("linker");
        } else {
            academyId = savedInstanceState.getString("acad_id");
            linker = savedInstanceState.getString("linker");
        }

        joinButton = (Button) findViewById(ViewIds.join);
        joinButton.setTypeface(PelviriaUtils.typeface);
        // Until the role arrives, the button shows only the translated "Join as" followed by a
        // space.
        String joinText = PelviriaUtils.translateText(context, "Join as") + " ";
        joinButton.setText(joinText);
        cancelButton = (Button) findViewById(ViewIds.cancel);
        cancelButton.setTypeface(PelviriaUtils.typeface);
        cancelButton.setText(PelviriaUtils.translateText(context, "Cancel"));
        profileImage = (ImageView) findViewById(ViewIds.profile);
        academyName = (TextView) findViewById(ViewIds.academy_name);
        academyName.setTypeface(PelviriaUtils.typeface);

        new AcademyInfoTask().execute(PelviriaUtils.mobileBaseUrl + "mobile.php?action=get_academy_info&acadId=" + academyId);

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("acad_id", academyId);
        outState.putString("linker", linker);
    }

    /**
     * Called after a cancelled join to restore both listeners and the role label that onPreExecute
     * replaced with "Please wait".
     */
    private void bindButtons() {
        cancelButton.setOnClickListener(cancelClickListener);
        joinButton.setOnClickListener(joinClickListener);
        joinButton.setText(PelviriaUtils.translateText(context, "Join as") + " " + PelviriaUtils.translateText(context, role));
    }

    private View.OnClickListener joinClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Sets a static flag in PelviriaUtils before the join request is sent.
            PelviriaUtils.academyJoinRequested = true;
            new JoinTask().execute(PelviriaUtils.mobileBaseUrl + "mobile.php?action=join_academy&acadId=" + academyId + "&linker=" + linker);
        }
    };

    private View.OnClickListener cancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            HomeNavigator.startFactoryActivityFromActivity(context);
        }
    };

    private class AcademyInfoTask extends AsyncTask<String, Void, JSONObject> {

        @Override
        protected JSONObject doInBackground(String... params) {
            try {
                String response = ApiClient.INSTANCE.get(context, params[0], true);
                return new JSONObject(response);
            } catch (Exception e) {
                // doInBackground runs off the main thread, so the message is posted to the UI
                // thread; a null response also ends up here because new JSONObject throws on it.
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        PelviriaUtils.showMessage(context, PelviriaUtils.translateText(context, "Something unexpected happened"));
                    }
                });
                // Once the task is cancelled, AsyncTask calls onCancelled instead of
                // onPostExecute, so the null result is never handled there.
                cancel(true);
                return null;
            }
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            if (result != null) {
                try {
                    String name = result.getString("name");
                    // A name that is empty or a single space leaves the academy name text
                    // unchanged.
                    if (name != null && !name.equals(" ") && !name.equals("")) {
                        String beginning = PelviriaUtils.translateText(context, "You are invited to join") + " ";
                        String ending = " " + PelviriaUtils.translateText(context, "on pelviRia");
                        academyName.setText(beginning + " " + name + " " + ending);
                    }
                    // getString throws if profile_image or role is missing, which shows the
                    // generic message and leaves the buttons without listeners.
                    Picasso.with(context).load(result.getString("profile_image")).into(profileImage);
                    role = result.getString("role");
                    // The buttons become active only when the role is non-blank.
                    if (role != null && !role.equals(" ") && !role.equals("")) {
                        joinButton.setText(PelviriaUtils.translateText(context, "Join as") + " " + PelviriaUtils.translateText(context, role));
                        joinButton.setOnClickListener(joinClickListener);
                        cancelButton.setOnClickListener(cancelClickListener);
                    }
                } catch (Exception e) {
                    PelviriaUtils.showMessage(context, PelviriaUtils.translateText(context, "Something unexpected happened"));
                    cancel(true);
                }
            }

        }
    }

    private class JoinTask extends AsyncTask<String, Void, JSONObject> {

        @Override
        protected JSONObject doInBackground(String... params) {
            try {
                String response = ApiClient.INSTANCE.get(context, params[0], true);
                return new JSONObject(response);
            } catch (Exception e) {
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        PelviriaUtils.showMessage(context, PelviriaUtils.translateText(context, "Something unexpected happened"));
                    }
                });
                cancel(true);
                return null;
            }
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            try {
                // The result is not inspected; every join request that completes leads to the home
                // navigator.
                HomeNavigator.startFactoryActivityFromActivity(context);
            } catch (Exception e) {
                PelviriaUtils.showMessage(context, PelviriaUtils.translateText(context, "Something unexpected happened"));
                cancel(true);
            }

        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            bindButtons();
        }

        @Override
        protected void onPreExecute() {
            // Clearing the listeners stops a second tap from sending another join request while
            // this one is running.
            cancelButton.setOnClickListener(null);
            joinButton.setText(PelviriaUtils.translateText(context, "Please wait"));
            joinButton.setOnClickListener(null);
        }




    }
}
