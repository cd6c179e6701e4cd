package core.pelviria.api.tasks;

import android.os.AsyncTask;

import core.pelviria.dashboard.performance_reviews.reviewCard.comments.ReviewComment;

import core.pelviria.utils.ApiClient;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaUtils;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Posts a comment on a review card and returns the comment as the server stored it.
 */
public class PostCommentTask extends AsyncTask<Void, Void, ReviewComment> {

    private TaskListener<ReviewComment, Object> listener;
    private HashMap<String, String> params = new HashMap<>();

    public PostCommentTask(TaskListener<ReviewComment, Object> listener, long userId, int commentType, int reviewProfileId, int reviewId, String jobId, String text, long employeeId) {
        this.listener = listener;
        params.put("userId", String.valueOf(userId));
        params.put("commentType", String.valueOf(commentType));
        params.put("reviewProfileId", String.valueOf(reviewProfileId));
        params.put("reviewId", String.valueOf(reviewId));
        params.put("jobId", jobId);
        params.put("text", text);
        params.put("employeeId", String.valueOf(employeeId));
    }

    @Override
    protected ReviewComment doInBackground(Void... voids) {
        String response = ApiClient.INSTANCE.post(Application_Pelviria.getInstance(), PelviriaUtils.mobileBaseUrl + "mobile/performance_reviews.php?action=postComment", 1, params, null, true);
        if (response == null)
            return null;
        try {
            return ReviewComment.fromJson(new JSONObject(response).getJSONObject("data"));
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(ReviewComment comment) {
        if (comment != null)
            listener.onSuccess(this, comment);
        else
            listener.onFailure(this, null);
    }

    @Override
    protected void onCancelled() {
        listener.onCancelled(this);
    }
}
