/*
 * Fetches a URL with a GET request in the background and passes the body to
 * LibraryActionListener.onFolderAction on the UI thread, together with the library item and action
 * type given at construction.
 */
package core.pelviria.content_library;

import android.os.AsyncTask;

import core.pelviria.utils.ApiClient;
import core.pelviria.utils.PelviriaUtils;
import core.pelviria.utils.Application_Pelviria;

class ResponseFetchTask extends AsyncTask<String, Void, String> {
    private final int type;
    private LibraryActionListener listener;
    private LibraryItem requestContext;


    ResponseFetchTask(LibraryItem folder, int type, LibraryActionListener listener) {
        this.requestContext = folder;
        this.type = type;
        this.listener = listener;


    }

    @Override
    protected String doInBackground(String... uri) {
        try {
            // Only the first execute argument is used as the URL; a NullPointerException during
            // the request is logged and yields null.
            String response = ApiClient.INSTANCE.get(Application_Pelviria.getInstance(), uri[0], true);
            PelviriaUtils.logMessage("RESPONSE:" + response);
            if (response != null) {
                return response;
            }
        } catch (NullPointerException e) {
            PelviriaUtils.logException(e);
        }
        return null;
    }

    @Override
    protected void onPostExecute(String result) {

        if (listener != null) {
            listener.onFolderAction(result, type, requestContext);
        }

    }

}
