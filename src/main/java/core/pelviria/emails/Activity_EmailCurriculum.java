/*
 * Opens a curriculum card from a link or extras once the server returns the curriculum for this
 * user. After ensureAcademy accepts the academy, CurriculumLoader fetches the card data. A parsed
 * curriculum is stored, and openTarget uses it to choose enrolled or available mode; error
 * replies, parse failures and lost connectivity each get their own dialog or message.
 */
package core.pelviria.emails;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;

import core.pelviria.curricula.Activity_CurriculumCard;
import core.pelviria.curricula.Curriculum;
import core.pelviria.utils.ApiClient;
import core.pelviria.utils.PelviriaUtils;

public class Activity_EmailCurriculum extends Activity_EmailBase {

    private int academyId;
    private int curriculumId;
    /**
     * Set only by a successful load; openTarget dereferences it, so openTarget must not run before
     * CurriculumLoader succeeds.
     */
    private Curriculum curriculum;

    @Override
    protected Bundle buildArgs() {
        Bundle b = super.buildArgs();
        b.putInt("acadId", academyId);
        b.putInt("tpId", curriculumId);
        return b;
    }

    @Override
    protected void saveState(final Bundle bundle) {
        PelviriaUtils.setBundleL(bundle);
    }

    @Override
    protected void onUserReady() {
        if (!ensureAcademy(academyId)) return;
        new CurriculumLoader(academyId, curriculumId).execute();
    }

    private class CurriculumLoader extends AsyncTask<String, Void, String> {

        private final int academyId;
        private final int curriculumId;

        public CurriculumLoader(int academyId, int curriculumId) {
            this.academyId = academyId;
            this.curriculumId = curriculumId;
        }

        @Override
        protected String doInBackground(String... uri) {
            try {
                // Asks for the first page of the card: start 0, limit 20.
                final String url = PelviriaUtils.mobileBaseUrl +
                        "mobile/tp.php?action=get_curriculum_card_2&acadId=" + academyId +
                        "&start=0&limit=20&tpId=" + curriculumId;

                // Only a NullPointerException is caught here; onPostExecute handles the null
                // returned in that case.
                return ApiClient.INSTANCE.get(Activity_EmailCurriculum.this, url, true);

            } catch (NullPointerException npe) {
                PelviriaUtils.logException(npe);
                return null;
            }
        }

        @Override
        protected void onPostExecute(final String result) {
            Activity_EmailCurriculum activity = Activity_EmailCurriculum.this;
            // An error reply (an "error" key, or text that does not parse and contains "error"), or
            // an empty JSON array, is taken as no access.
            if ((result != null) &&
                    (isErrorReply(result.trim()) || result.trim().equalsIgnoreCase("[]"))) {
                // A null result skips this check and goes on to parsing.
                showErrorDialog("You have no access to this curriculum");
                return;
            }
            Curriculum curriculum;
            try {
                // Any exception while parsing leaves curriculum null, so the result is handled
                // like a reply that does not parse.
                curriculum = getSession().parseCurriculum(result, null);
            } catch (Exception e) {
                curriculum = null;
            }
            if (curriculum != null) {
                Activity_EmailCurriculum.this.curriculum = curriculum;
                openTarget();
            } else if (!PelviriaUtils.isNetworkAvailable(activity)) {
                showRetryDialog();
            } else {
                PelviriaUtils.showMessage(activity,
                        PelviriaUtils.translateText(activity, "Something unexpected happened"));
            }
        }
    }

    @Override protected void openTarget() {
        super.openTarget();
        Intent i = new Intent(this, Activity_CurriculumCard.class);
        // The card receives the id under "id", while this activity keeps it under "tpId".
        i.putExtra("id", curriculumId);
        // An open curriculum is shown as enrolled; any other is shown as available.
        if (curriculum.isOpen())
            i.putExtra("enrolled", true);
        else
            i.putExtra("available", true);
        startActivity(i);
        finish();
    }

    @Override
    protected void readExtras(Bundle b) {
        super.readExtras(b);
        academyId = b.getInt("acadId");
        // getInt gives 0 for either missing key.
        curriculumId = b.getInt("tpId");
    }

    @Override
    protected void readUri(Uri d) {
        super.readUri(d);
        // Both parameters must be integers: Integer.parseInt throws NumberFormatException for a
        // missing or non-numeric value, and nothing here catches it.
        academyId = Integer.parseInt(d.getQueryParameter("acadId"));
        curriculumId = Integer.parseInt(d.getQueryParameter("tpId"));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("acadId", academyId);
        outState.putInt("tpId", curriculumId);
    }
}
