/*
 * Posts deleteComment to the performance reviews service and reports through TaskCallback rather
 * than TaskListener, so the deleted comment's id can travel back as the int argument. The params
 * are built in the constructor; doInBackground turns the reply into a yes or no, and onPostExecute
 * picks the callback method.
 */
package core.pelviria.api.tasks;

import android.os.AsyncTask;

import core.pelviria.utils.ApiClient;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaUtils;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Deletes a comment of a review card; on success the callback gets the deleted comment's id.
 */
public class DeleteCommentTask extends AsyncTask<Void, Void, Boolean> {

    private TaskCallback callback;
    private int commentId;
    private HashMap<String, String> params = new HashMap<>();

    public DeleteCommentTask(TaskCallback callback, long userId, int commentType, int commentId, int reviewProfileId, int reviewId, String jobId, long employeeId) {
        this.callback = callback;
        this.commentId = commentId;
        params.put("userId", String.valueOf(userId));
        params.put("commentType", String.valueOf(commentType));
        params.put("commentId", String.valueOf(commentId));
        params.put("reviewProfileId", String.valueOf(reviewProfileId));
        params.put("reviewId", String.valueOf(reviewId));
        params.put("jobId", jobId);
        params.put("employeeId", String.valueOf(employeeId));
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        String response = ApiClient.INSTANCE.post(Application_Pelviria.getInstance(), PelviriaUtils.mobileBaseUrl + "mobile/performance_reviews.php?action=deleteComment", 1, params, null, true);
        // No reply at all means not deleted.
        if (response == null)
            return false;
        try {
            // Only a status of exactly 1 counts; optInt gives 0 for a missing or non-numeric
            // status, so {"status":0} and {} both fail.
            return new JSONObject(response).optInt("status") == 1;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean deleted) {
        // Both branches pass null where there is no data: onSuccess gets a null result with
        // commentId as its arg, and onFailure a null error.
        if (deleted)
            callback.onSuccess(this, null, commentId);
        else
            callback.onFailure(this, null);
    }

    @Override
    protected void onCancelled() {
        callback.onCancelled(this);
    }
}
