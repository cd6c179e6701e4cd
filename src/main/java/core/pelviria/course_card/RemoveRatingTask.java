/*
 * Sends a remove-rating request for one course on a background thread and passes the raw response
 * text to the listener's onError on the main thread. It also calls onError, with null, after
 * cancellation. Unlike the delete tasks it sends no academy id; the course id, as cid, is its only
 * parameter. An empty response or a caught NullPointerException yields null.
 */
package core.pelviria.course_card;

import android.os.AsyncTask;

import core.pelviria.utils.ApiClient;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaUtils;

class RemoveRatingTask extends AsyncTask<String, Void, String> {
    private MessageListener callback;
    private long courseId;

    RemoveRatingTask(MessageListener callback, long courseId) {
        this.courseId = courseId;
        this.callback = callback;
    }

    @Override
    protected String doInBackground(String... params) {

        try {
            final String url = PelviriaUtils.mobileBaseUrl + "course/panel/actions/actions.php?action=removeRating&cid="+ String.valueOf(this.courseId);
            final String response = ApiClient.INSTANCE.get(Application_Pelviria.getInstance(), url, true);
            if (response != null && !response.equalsIgnoreCase("")) {
                return response;
            } else {
                return null;
            }
        } catch (NullPointerException e) {
            PelviriaUtils.logException(e);
        }
        return null;
    }

    @Override
    protected void onPostExecute(String response) {
        super.onPostExecute(response);

        if (callback != null)
            callback.onError(response);

    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        // Cancellation reports null through the same onError call, so the listener sees it as an
        // empty response.
        if (callback != null)
            callback.onError(null);
    }
}
