/*
 * Runs one GET request off the main thread for an ActivityCallback. onPreExecute first tells the
 * listener to reset the elements for the tag. doInBackground then fetches the URL passed as the
 * first execute argument, and onPostExecute hands the response back with the same tag.
 */
package core.pelviria.course_card;

import android.os.AsyncTask;

import core.pelviria.utils.ApiClient;
import core.pelviria.utils.Application_Pelviria;

class RequestTask extends AsyncTask<String, Void, String> {

    private ActivityCallback listener;
    private String tag;

    /**
     * The tag goes back unchanged with both callbacks, so one listener can tell apart several
     * requests it started.
     */
    RequestTask(String tag, ActivityCallback listener){
        this.tag = tag;
        this.listener = listener;
    }

    @Override
    protected String doInBackground(String... params) {
        return ApiClient.INSTANCE.get(Application_Pelviria.getInstance(), params[0], true);
    }

    @Override
    protected void onPostExecute(String result) {
        if (listener != null)
            listener.handleElementsResponse(result, tag);
    }

    @Override
    protected void onPreExecute(){
        super.onPreExecute();
        if (listener != null)
            listener.onElementsReset(tag);
    }
}
