/*
 * Posts an accept-library-terms action for the current academy to the server off the main thread,
 * then logs the raw response and hands it to the callback on the main thread. When no callback was
 * given, the response is neither logged nor delivered.
 */
package core.pelviria.course_card;

import android.os.AsyncTask;

import core.pelviria.utils.ApiClient;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaUtils;

import java.util.HashMap;

class AcceptLibraryTermsTask extends AsyncTask<String, String, String> {
    private AcceptTermsCallback listener;

    public AcceptLibraryTermsTask(AcceptTermsCallback listener) {
        this.listener = listener;
    }

    @Override
    protected String doInBackground(String... params) {
        String url = PelviriaUtils.mobileBaseUrl + "academies/ajax/actions.php";
        HashMap<String, String> postData = new HashMap<String, String>();
        // The academy id is read from the application's current academy when the task executes,
        // not when it is constructed.
        postData.put("acadId", Integer.toString(Application_Pelviria.getInstance()
                .getCurrentAcademy().getId()));
        postData.put("action", "accept_library_terms");
        return ApiClient.INSTANCE.post(
                Application_Pelviria.getInstance(), url, 1, postData, null, true);

    }
    @Override
    protected void onPostExecute(String result) {
        if(listener != null) {
            PelviriaUtils.logMessage(result);
            listener.onResultHandled(result);
        }
    }
}
