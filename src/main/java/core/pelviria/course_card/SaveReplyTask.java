/*
 * Saves a reply to a course review by posting a form to the course card endpoint on a background
 * thread. The server's answer then goes to a MessageListener on the main thread. The listener is
 * notified either way: with the response, or with null when the response was empty or missing, a
 * NullPointerException was caught, or the task was cancelled.
 */
package core.pelviria.course_card;

import android.os.AsyncTask;

import core.pelviria.utils.ApiClient;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaUtils;

import java.util.HashMap;

class SaveReplyTask extends AsyncTask<String, Void, String> {

    private long reviewId;
    private String replyText;
    private long courseId;
    private MessageListener callback;

    SaveReplyTask(MessageListener cb, long reviewId, String replyText, long courseId) {
        this.reviewId = reviewId;
        this.replyText = replyText;
        this.courseId = courseId;
        this.callback = cb;
    }

    @Override
    protected String doInBackground(String... url) {
        try {
            String endpoint = PelviriaUtils.mobileBaseUrl + "mobile/course_card.php";
            // The id of the current academy from the application state is sent as acadId.
            int userId = Application_Pelviria.getInstance().getCurrentAcademy().getId();
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("action", "save_reply");
            params.put("acadId", String.valueOf(userId));
            params.put("reviewId", String.valueOf(reviewId));
            params.put("courseId", String.valueOf(courseId));
            params.put("reply", replyText);
            String result = ApiClient.INSTANCE.post(Application_Pelviria.getInstance(), endpoint, 1, params, null, true);
            // An empty response is turned into null, so the listener has one value to test for
            // failure.
            if (result != null && !result.equalsIgnoreCase("")) {
                return result;
            } else {
                return null;
            }
        } catch (NullPointerException ex) {
            PelviriaUtils.logException(ex);
            return null;
        }

    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        if (callback != null) {
            callback.onMessage(s);
        }
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        // Cancelling also notifies with null, because AsyncTask does not call onPostExecute for a
        // cancelled task.
        if (callback != null) {
            callback.onMessage(null);
        }
    }
}
