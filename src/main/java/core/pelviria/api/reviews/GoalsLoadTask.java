package core.pelviria.api.reviews;

import android.os.AsyncTask;

import core.pelviria.api.tasks.TaskListener;
import core.pelviria.dashboard.performance_reviews.reviewCard.review.goals.GoalsResponse;
import core.pelviria.utils.ApiClient;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaUtils;

import java.util.HashMap;

/**
 * Loads the goals of a review as one reviewer rated them, with the rating settings.
 */
public class GoalsLoadTask extends AsyncTask<Void, Void, GoalsResponse> {

    private TaskListener<GoalsResponse, Object> listener;
    private HashMap<String, String> params = new HashMap<>();

    public GoalsLoadTask(TaskListener<GoalsResponse, Object> listener, int userId, int reviewInstanceId, int reviewId, String jobId, long employeeId, String reviewerId) {
        this.listener = listener;
        params.put("userId", String.valueOf(userId));
        params.put("reviewInstanceId", String.valueOf(reviewInstanceId));
        params.put("reviewId", String.valueOf(reviewId));
        params.put("jobId", jobId);
        params.put("employeeId", String.valueOf(employeeId));
        params.put("reviewerId", reviewerId);
    }

    @Override
    protected GoalsResponse doInBackground(Void... voids) {
        String url = PelviriaUtils.mobileBaseUrl + "mobile/performance_reviews.php?action=getGoals";
        String response = ApiClient.INSTANCE.post(Application_Pelviria.getInstance(), url, 1, params, null, true);
        return response == null ? null : GoalsResponse.parse(response);
    }

    @Override
    protected void onPostExecute(GoalsResponse result) {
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
