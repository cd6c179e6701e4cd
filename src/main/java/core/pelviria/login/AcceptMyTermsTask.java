/*
 * Sends one background GET that records acceptance of the general terms, then passes the outcome
 * to a TermsCallback on the main thread.
 */
package core.pelviria.login;

import android.os.AsyncTask;

import core.pelviria.utils.ApiClient;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaUtils;

public class AcceptMyTermsTask extends AsyncTask<String, String, String> {
    private final TermsCallback callback;

    public AcceptMyTermsTask(TermsCallback callback) {
        this.callback = callback;
    }

    @Override
    protected String doInBackground(String... params) {
        String url = PelviriaUtils.mobileBaseUrl;
        url += "mobile/login.php?action=accept_myschoox_terms";

        return ApiClient.INSTANCE.get(Application_Pelviria.getInstance(), url, true);
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        if (callback == null) { return; }

        // Only a null result counts as failure, so any body at all counts as accepted. General
        // terms involve no academy or rule, so both IDs are reported as 0.
        if (result != null) {
            callback.onTermsAccepted(0, 0);
        } else {
            callback.onTermsDeclined();
        }
    }
}
