/*
 * Posts an accept_library_terms action for the current academy to the academies actions endpoint
 * on a background thread, then hands the raw response string, which may be null, to an optional
 * ResultListener on the UI thread.
 */
package core.pelviria.content_library;

import android.os.AsyncTask;

import core.pelviria.utils.ApiClient;
import core.pelviria.utils.PelviriaUtils;
import core.pelviria.utils.Application_Pelviria;

import java.util.HashMap;

public class AcceptTermsTask extends AsyncTask<String, String, String> {
    private ResultListener listener;


    public AcceptTermsTask(ResultListener listener) {
        this.listener = listener;
    }


    @Override
    protected String doInBackground(String... uri) {
        String url = PelviriaUtils.mobileBaseUrl + "academies/ajax/actions.php";

        HashMap<String, String> params = new HashMap<>();
        // The academy id is read from the application's current academy when the task runs; the
        // execute arguments are ignored.
        params.put("acadId", Integer.toString(Application_Pelviria.getInstance().getCurrentAcademy().getId()));


        params.put("action", "accept_library_terms");

        return ApiClient.INSTANCE.post(Application_Pelviria.getInstance(), url, 1, params, null, true);
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);

        if (listener != null) {
            listener.onResult(result);

        }

    }
}
