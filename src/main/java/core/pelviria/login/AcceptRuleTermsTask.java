/*
 * Records in the background that the user accepted the terms of one rule in one academy, then
 * tells a TermsCallback on the main thread. Both IDs are echoed back so the caller can tell which
 * acceptance finished.
 */
package core.pelviria.login;

import android.os.AsyncTask;

import core.pelviria.utils.ApiClient;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaUtils;

class AcceptRuleTermsTask extends AsyncTask<String, String, String> {
    private final int academyId;
    private final int ruleId;

    private final TermsCallback callback;

    AcceptRuleTermsTask(TermsCallback callback, int academyId, int ruleId) {
        this.academyId = academyId;
        this.ruleId = ruleId;

        this.callback = callback;
    }

    @Override
    protected String doInBackground(String... params) {
        String url = PelviriaUtils.mobileBaseUrl;
        // Both IDs go into the query as plain integers, e.g. ruleId 7 and academyId 3 give
        // ...&ruleId=7&academyId=3.
        url += "mobile/login.php?action=accept_terms&ruleId=" + ruleId + "&academyId="+ academyId;

        return ApiClient.INSTANCE.get(Application_Pelviria.getInstance(), url, true);
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        if (callback == null) {
            return;
        }

        if (result != null) {
            callback.onTermsAccepted(academyId, ruleId);
        } else {
            callback.onTermsDeclined();
        }
    }
}
