/*
 * One background GET. On the main thread its raw answer goes to the listener's onShareRequested;
 * with a null listener it is dropped.
 */
package core.pelviria.content_library;

import android.os.AsyncTask;

import core.pelviria.utils.ApiClient;
import core.pelviria.utils.Application_Pelviria;

/**
 * Fetches the upload counts from uri[0] with GET and passes the raw text, or null, to the
 * listener's onShareRequested.
 */
class UploadStatusTask extends AsyncTask<String, Void, String> {
    private LibraryActionListener listener;

    UploadStatusTask(LibraryActionListener listener) {
        this.listener = listener;
    }

    @Override
    protected String doInBackground(String... uri) {
        return ApiClient.INSTANCE.get(Application_Pelviria.getInstance(), uri[0], true);
    }

    @Override
    protected void onPostExecute(String result) {
        if (listener != null) {
            listener.onShareRequested(result);
        }
    }
}
