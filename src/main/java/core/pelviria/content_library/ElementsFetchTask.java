/*
 * Fetches one URL in the background with ApiClient using the application context, then passes the
 * raw response body to the listener's onOpenRequested on the main thread, skipping the callback
 * when no listener is set.
 */
package core.pelviria.content_library;

import android.os.AsyncTask;

import core.pelviria.utils.ApiClient;
import core.pelviria.utils.Application_Pelviria;

class ElementsFetchTask extends AsyncTask<String, Void, String> {
    private LibraryActionListener listener;

    ElementsFetchTask(LibraryActionListener listener) {
        this.listener = listener;
    }

    @Override
    protected String doInBackground(String... urls) {
        // Only the first URL passed to execute is fetched.
        return ApiClient.INSTANCE.get(Application_Pelviria.getInstance(), urls[0], true);
    }

    @Override
    protected void onPostExecute(String result) {
        if (listener != null)
            listener.onOpenRequested(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
