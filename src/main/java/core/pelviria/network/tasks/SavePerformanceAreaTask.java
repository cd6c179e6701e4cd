package core.pelviria.network.tasks;

import android.os.AsyncTask;

import core.pelviria.api.tasks.TaskListener;
import core.pelviria.dashboard.performance_reviews.reviewCard.review.general_comment.SaveResponse;
import core.pelviria.utils.ApiClient;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaUtils;

import java.util.HashMap;

/**
 * Saves one reviewer's rating and comment of one performance area.
 */
public class SavePerformanceAreaTask extends AsyncTask<Void, Void, SaveResponse> {

    private TaskListener<SaveResponse, Object> listener;
    private HashMap<String, String> params = new HashMap<>();

    public SavePerformanceAreaTask(TaskListener<SaveResponse, Object> listener, int userId, int areaId, int reviewInstanceId, int reviewProfileId, String rating, String comment, int reviewId, String jobId, long employeeId, String reviewerId) {
        this.listener = listener;
        params.put("userId", String.valueOf(userId));
        params.put("areaId", String.valueOf(areaId));
        params.put("reviewInstanceId", String.valueOf(reviewInstanceId));
        params.put("reviewProfileId", String.valueOf(reviewProfileId));
        params.put("rating", rating);
        params.put("comment", comment);
        params.put("reviewId", String.valueOf(reviewId));
        params.put("jobId", jobId);
        params.put("employeeId", String.valueOf(employeeId));
        params.put("reviewerId", reviewerId);
    }

    @Override
    protected SaveResponse doInBackground(Void... voids) {
        String url = PelviriaUtils.mobileBaseUrl + "mobile/performance_reviews.php?action=savePerformanceAreaRating";
        String response = ApiClient.INSTANCE.post(Application_Pelviria.getInstance(), url, 1, params, null, true);
        return response == null ? null : SaveResponse.parse(response);
    }

    @Override
    protected void onPostExecute(SaveResponse result) {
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
