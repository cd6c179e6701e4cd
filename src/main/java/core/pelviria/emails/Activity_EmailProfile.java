/*
 * Opens a user's profile from an email or link. The user and academy ids come from intent extras
 * or from URI query parameters. Once the user is ready, the academy is checked and the server is
 * asked for the profile's viewing permission. A reply holding a data.userData object leads
 * openTarget to launch the profile screen and close this activity. A null reply, or one that fails
 * to parse, shows the network error instead. Both ids are stored under "acadId" and "user" in
 * saved instance state and in the argument bundle.
 */
package core.pelviria.emails;

import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;

import core.pelviria.profile.ProfileLauncher;
import core.pelviria.utils.ApiClient;
import core.pelviria.utils.PelviriaUtils;

import org.json.JSONObject;

public class Activity_EmailProfile extends Activity_EmailBase {

    /**
     * Both ids become -1 when the URI lacks the parameter or holds a non-numeric value; from
     * extras, a missing key gives 0.
     */
    private int acadId, userId;
    private String firstName, lastName, photo;

    @Override
    protected Bundle buildArgs() {
        Bundle args = super.buildArgs();
        args.putInt("acadId", acadId);
        args.putInt("user", userId);
        return args;
    }

    @Override
    protected void saveState(Bundle bundle) {
        PelviriaUtils.setBundleS(bundle);
    }

    @Override
    protected void onUserReady() {
        // When ensureAcademy returns false, no permission request is sent.
        if (!ensureAcademy(acadId)) {
            return;
        }
        new ProfileLoadTask(userId, acadId).execute();
    }

    @Override
    protected void openTarget() {
        super.openTarget();
        ProfileLauncher.startProfile(this, userId);
        // Finishing after the profile starts keeps this routing activity out of the back stack.
        finish();
    }

    @Override
    protected void readExtras(Bundle extras) {
        super.readExtras(extras);
        acadId = extras.getInt("acadId");
        userId = extras.getInt("user");
    }

    @Override
    protected void readUri(Uri uri) {
        super.readUri(uri);
        // parseInt throws NumberFormatException on a null or non-numeric value, and the catch
        // turns it into -1; for example ?acadId=abc gives -1.
        try {
            acadId = Integer.parseInt(uri.getQueryParameter("acadId"));
        } catch (Exception e) {
            acadId = -1;
        }
        try {
            userId = Integer.parseInt(uri.getQueryParameter("user"));
        } catch (Exception e) {
            userId = -1;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putInt("acadId", acadId);
        savedInstanceState.putInt("user", userId);
    }

    protected class ProfileLoadTask extends AsyncTask<String, String, String> {
        private String request;

        ProfileLoadTask(int id, int acadId) {
            request = PelviriaUtils.mobileBaseUrl + "mobile/profile.php?action=check_viewing_permission&acadId=" + acadId + "&userId=" + id;
        }

        @Override
        protected String doInBackground(String... params) {
            return ApiClient.INSTANCE.get(Activity_EmailProfile.this, request, true);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // A null result from ApiClient is treated as a network failure.
            if (result == null) {
                PelviriaUtils.showNetworkError(Activity_EmailProfile.this);
                return;
            }
            try {
                JSONObject json = new JSONObject(result);
                // getJSONObject throws if either data or userData is missing, and the catch below
                // turns that into the network error; optString falls back to empty strings for
                // absent name or photo fields.
                JSONObject data = json.getJSONObject("data").getJSONObject("userData");
                firstName = data.optString("firstname", "");
                lastName = data.optString("lastname", "");
                photo = data.optString("photo", "");
                openTarget();
            } catch (Exception e) {
                PelviriaUtils.logException(e);
                PelviriaUtils.showNetworkError(Activity_EmailProfile.this);
            }


        }
    }
}
