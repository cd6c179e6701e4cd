/*
 * Sends a delete-reply request for one review of one course in the current academy on a background
 * thread. The raw server text goes to a MessageListener's onMessage on the main thread. The
 * academy id is read when the task runs, not when it is built; the review and course ids come from
 * the constructor. An empty response, or a NullPointerException while building or sending the
 * request, reaches the listener as null.
 */
package core.pelviria.course_card;

import android.os.AsyncTask;

import core.pelviria.utils.ApiClient;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaUtils;

class DeleteReplyTask extends AsyncTask<String, Void, String> {
    private MessageListener callback;
    private long reviewId;
    private long courseId;

    DeleteReplyTask(MessageListener callback, long reviewId, long courseId) {
        this.reviewId = reviewId;
        this.courseId = courseId;
        this.callback = callback;
    }

    @Override
    protected String doInBackground(String... params) {

        try {
            int academyId = Application_Pelviria.getInstance().getCurrentAcademy().getId();
            String url = PelviriaUtils.mobileBaseUrl + "mobile/course_card.php?action=delete_reply&acadId=" + String.valueOf(academyId) + "&courseId="+ String.valueOf(this.courseId)+"&reviewId=" + String.valueOf(this.reviewId);
            String response = ApiClient.INSTANCE.get(Application_Pelviria.getInstance(), url, true);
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
            callback.onMessage(response);

    }

    @Override
    protected void onCancelled() {
        // Cancellation also calls onMessage with null, the same value as an empty response.
        super.onCancelled();
        if (callback != null)
            callback.onMessage(null);
    }
}
