/*
 * Posts a parameter map to a path under the mobile base url on a background thread. onResult runs
 * on the main thread, so the listener may touch views directly. The listener is held until the
 * task finishes, and the answer is passed through unchanged.
 */
package core.pelviria.content_library;

import android.os.AsyncTask;

import core.pelviria.utils.ApiClient;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaUtils;

import java.util.HashMap;

/**
 * Posts the form of one of the element screens (save, edit, categories, expiration date) to a
 * path under the mobile base url and hands the raw response, or null, to the listener.
 */
class ElementPostTask extends AsyncTask<Void, Void, String> {
    private final String path;
    private final HashMap<String, String> params;
    private final ResultListener listener;

    ElementPostTask(String path, HashMap<String, String> params, ResultListener listener) {
        this.path = path;
        this.params = params;
        this.listener = listener;
    }

    @Override
    protected String doInBackground(Void... voids) {
        return ApiClient.INSTANCE.post(Application_Pelviria.getInstance(), PelviriaUtils.mobileBaseUrl + path, 1, params, null, true);
    }

    @Override
    protected void onPostExecute(String result) {
        listener.onResult(result);
    }
}
