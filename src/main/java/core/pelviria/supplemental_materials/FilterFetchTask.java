/*
 * Fetches one course's material filter options on a background thread. The raw reply is handed to
 * the callback's showError on the main thread.
 */
package core.pelviria.supplemental_materials;

import android.os.AsyncTask;

import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.ApiClient;
import core.pelviria.utils.PelviriaUtils;

import java.util.HashMap;

public class FilterFetchTask extends AsyncTask<String, Void, String> {
    private SupplementalCallback listener;
    private int courseId;

    public FilterFetchTask(SupplementalCallback listener,int courseId) {
        this.listener = listener;
        this.courseId = courseId;
    }

    @Override
    protected String doInBackground(String... strings) {
        try {
            String url = PelviriaUtils.mobileBaseUrl + "course/card/actions/actions.php?";

            HashMap<String, String> params = new HashMap<>();
            params.put("action", "getMaterialFilters");
            params.put("type", "course");
            params.put("cid", String.valueOf(courseId));
            // The request asks for course-level filters: type is "course" and lid is always "0".
            params.put("lid", "0");

            String result = ApiClient.INSTANCE.post(Application_Pelviria.getInstance(), url, 1, params, null, true);
            // An empty reply becomes null, so the callback sees either a non-empty string or null.
            // A NullPointerException during the call also yields null.
            return (result != null && !result.equalsIgnoreCase("")) ? result : null;
        } catch (NullPointerException e) {
            PelviriaUtils.logException(e);
        }
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        listener.showError(result);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        // A cancelled task reports "", which a receiver that parses filters treats the same as a
        // missing reply.
        listener.showError("");
    }
}
