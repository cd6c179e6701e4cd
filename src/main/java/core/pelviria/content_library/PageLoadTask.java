/*
 * Runs one GET on a background thread and logs the whole response. On the main thread it passes
 * the response and its request id to the listener, so one listener can tell the first page from a
 * later one. With a null listener the answer is dropped.
 */
package core.pelviria.content_library;

import android.os.AsyncTask;

import core.pelviria.utils.ApiClient;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaUtils;

/**
 * Fetches one page of library elements from uri[0] with GET and passes the raw text, or null, to
 * the listener's onRenameRequested with the request id ("first" or "loadmore").
 */
class PageLoadTask extends AsyncTask<String, Void, String> {
    private final String requestId;
    private LibraryActionListener listener;

    PageLoadTask(String requestId, LibraryActionListener listener) {
        this.requestId = requestId;
        this.listener = listener;
    }

    @Override
    protected String doInBackground(String... uri) {
        String response = ApiClient.INSTANCE.get(Application_Pelviria.getInstance(), uri[0], true);
        // The response is logged as is, null included.
        PelviriaUtils.logMessage("RESPONSE:" + response);
        return response;
    }

    @Override
    protected void onPostExecute(String result) {
        if (listener != null) {
            listener.onRenameRequested(result, requestId);
        }
    }
}
