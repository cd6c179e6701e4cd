package core.pelviria.api.reviews;

import android.os.AsyncTask;

import core.pelviria.api.tasks.TaskListener;
import core.pelviria.dashboard.performance_reviews.reviewCard.review.general_comment.GlobalReviewData;
import core.pelviria.utils.ApiClient;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaUtils;

import java.util.HashMap;

/**
 * Loads one reviewer's general comment on a review, with whether it may still be edited.
 */
public class GeneralCommentLoadTask extends AsyncTask<Void, Void, GlobalReviewData> {

    private TaskListener<GlobalReviewData, Object> listener;
    private HashMap<String, String> params = new HashMap<>();

    public GeneralCommentLoadTask(TaskListener<GlobalReviewData, Object> listener, int userId, int reviewProfileId, int reviewId, String jobId, long employeeId, String reviewerId) {
        this.listener = listener;
        params.put("userId", String.valueOf(userId));
        params.put("reviewProfileId", String.valueOf(reviewProfileId));
        params.put("reviewId", String.valueOf(reviewId));
        params.put("jobId", jobId);
        params.put("employeeId", String.valueOf(employeeId));
        params.put("reviewerId", reviewerId);
    }

    @Override
    protected GlobalReviewData doInBackground(Void... voids) {
        String url = PelviriaUtils.mobileBaseUrl + "mobile/performance_reviews.php?action=getGeneralComment";
        String response = ApiClient.INSTANCE.post(Application_Pelviria.getInstance(), url, 1, params, null, true);
        return response == null ? null : GlobalReviewData.parse(response);
    }

    @Override
    protected void onPostExecute(GlobalReviewData result) {
        if (result != null)
            listener.onSuccess(this, result);
        else
            listener.onFailure(this, null);
    }

    @Override
    protected void onCancelled() {
        listener.onCancelled(this);
    }
}
