/*
 * Checks an academy join invitation from a link and sends the user to the right place. The linker,
 * email, yammer flag and academy id come from extras or the URI. onUserReady starts
 * JoinAcademyVerifier, which asks the server whether the invitation is valid and for which user
 * id. A valid answer stores that id and calls openTarget, which compares it with the signed-in
 * user. A match opens the join screen; a different signed-in user is logged out and sent to the
 * start flow with the join details, and so is a visitor with no session.
 */
package core.pelviria.emails;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;

import core.pelviria.HomeNavigator;
import core.pelviria.utils.ApiClient;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_EmailJoinAcademy extends Activity_EmailBase {

    private String linker;
    private String email;
    private boolean yammer;
    /**
     * Kept as a String, unlike the int academy ids of the other link screens, and passed on
     * unchanged.
     */
    private String acadId;
    /**
     * Filled only from the verifier's user_id; a value of 0 is rejected in openTarget with the
     * valid-account dialog.
     */
    private long userId;

    @Override
    protected Bundle buildArgs() {
        Bundle args = super.buildArgs();
        args.putString("linker", linker);
        args.putString("email", email);
        args.putBoolean("yammer", yammer);
        args.putString("acadId", acadId);
        return args;
    }

    @Override
    protected void saveState(Bundle bundle) {
        PelviriaUtils.setBundleF(bundle);
    }

    @Override
    protected void onUserReady() {
        new JoinAcademyVerifier(linker, email, acadId).execute();
    }

    @Override
    protected void openTarget() {
        super.openTarget();
        if (userId == 0) {
            showErrorDialog("You need to have a valid account to accept this invitation");
        } else {
            if (getAuthPreferences().getString("userid", null) != null) {
                // Compares the stored "userid" preference with the verified id as text, for
                // example "42" against Long.toString(42).
                if (getAuthPreferences().getString("userid", "").equals(Long.toString(userId))) {
                    Intent i = new Intent(this, Activity_JoinAcademy.class);
                    Bundle b = new Bundle();
                    b.putString("acad_id", acadId);
                    b.putString("linker", linker);
                    i.putExtras(b);
                    startActivity(i);
                    finish();
                } else {
                    // The link's arguments are handed to saveState before the session is cleared
                    // and the start flow opens.
                    saveState(buildArgs());
                    PelviriaUtils.clearUserSession(this);
                    Bundle b = new Bundle();
                    // The start flow receives join_academy and the invited email; the same pair is
                    // sent below when nobody is signed in.
                    b.putBoolean("join_academy", true);
                    b.putString("join_academy_email", email);
                    HomeNavigator.startFactoryActivity(Application_Pelviria.getInstance(), b);
                    finish();
                }
            } else {
                Bundle b = new Bundle();
                b.putBoolean("join_academy", true);
                b.putString("join_academy_email", email);
                HomeNavigator.startFactoryActivity(Application_Pelviria.getInstance(), b);
                finish();
            }
        }
    }

    @Override
    protected void readExtras(Bundle extras) {
        super.readExtras(extras);
        linker = extras.getString("linker");
        email = extras.getString("email");
        yammer = extras.getBoolean("yammer");
        acadId = extras.getString("acadId");
    }

    @Override
    protected void readUri(Uri data) {
        super.readUri(data);
        linker = data.getQueryParameter("linker");
        // The email is read from the email_signup parameter but kept under the "email" key.
        email = data.getQueryParameter("email_signup");
        try {
            // A missing yammer parameter makes equals throw; the exception is logged and yammer
            // keeps its current value.
            yammer = data.getQueryParameter("yammer").equals("1");
        } catch (Exception e) {
            PelviriaUtils.logException(e);
        }
        acadId = data.getQueryParameter("acadId");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("linker", linker);
        outState.putString("email", email);
        outState.putBoolean("yammer", yammer);
        outState.putString("acadId", acadId);
    }

    private class JoinAcademyVerifier extends AsyncTask<Void, Void, JSONObject> {

        private final String linker;
        private final String email;
        private final String acadId;

        public JoinAcademyVerifier(String linker, String email, String acadId) {
            this.linker = linker;
            this.email = email;
            this.acadId = acadId;
        }

        @Override
        protected JSONObject doInBackground(Void... params) {
            // All three values are URI-encoded into the verification query.
            String url = PelviriaUtils.mobileBaseUrl + "mobile.php?action=verify_join_invitation&email=" + Uri.encode(email) + "&linker=" + Uri.encode(linker) + "&acadId=" + Uri.encode(acadId);
            try {
                String response = ApiClient.INSTANCE.get(Activity_EmailJoinAcademy.this, url, true);
                if (response != null) {
                    return new JSONObject(response);
                } else {
                    return null;
                }
            } catch (JSONException e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            if (jsonObject != null) {
                try {
                    // getBoolean throws when is_valid is missing or not a boolean, which lands in
                    // the catch and shows the generic message.
                    if (jsonObject.getBoolean("is_valid")) {
                        Activity_EmailJoinAcademy.this.userId = jsonObject.getLong("user_id");
                        openTarget();
                    } else {
                        showErrorDialog("This is an invalid invitation. Please contact your employer.");
                    }
                } catch (JSONException e) {
                    PelviriaUtils.showMessage(Activity_EmailJoinAcademy.this, PelviriaUtils.translateText(Activity_EmailJoinAcademy.this, "Something unexpected happened"));
                    cancel(true);
                }
            } else {
                if (!PelviriaUtils.isNetworkAvailable(Activity_EmailJoinAcademy.this)) {
                    showRetryDialog();
                } else {
                    PelviriaUtils.showMessage(Activity_EmailJoinAcademy.this, PelviriaUtils.translateText(Activity_EmailJoinAcademy.this, "Something unexpected happened"));
                }
            }
        }
    }
}
