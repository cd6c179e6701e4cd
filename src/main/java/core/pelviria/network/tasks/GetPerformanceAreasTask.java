package core.pelviria.network.tasks;

import android.os.AsyncTask;

import core.pelviria.api.tasks.TaskListener;
import core.pelviria.dashboard.performance_reviews.reviewCard.review.performanceAreas.PerformanceAreasData;
import core.pelviria.utils.ApiClient;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaUtils;

import java.util.HashMap;

/**
 * Loads the performance areas of a review as one reviewer rated them, with the rating settings.
 */
public class GetPerformanceAreasTask extends AsyncTask<Void, Void, PerformanceAreasData> {

    private TaskListener<PerformanceAreasData, Object> listener;
    private HashMap<String, String> params = new HashMap<>();

    public GetPerformanceAreasTask(TaskListener<PerformanceAreasData, Object> listener, int userId, int reviewInstanceId, int reviewId, String jobId, long employeeId, String reviewerId) {
        this.listener = listener;
        params.put("userId", String.valueOf(userId));
        params.put("reviewInstanceId", String.valueOf(reviewInstanceId));
        params.put("reviewId", String.valueOf(reviewId));
        params.put("jobId", jobId);
        params.put("employeeId", String.valueOf(employeeId));
        params.put("reviewerId", reviewerId);
    }

    @Override
    protected PerformanceAreasData doInBackground(Void... voids) {
        String url = PelviriaUtils.mobileBaseUrl + "mobile/performance_reviews.php?action=getPerformanceAreas";
        String response = ApiClient.INSTANCE.post(Application_Pelviria.getInstance(), url, 1, params, null, true);
        return response == null ? null : PerformanceAreasData.parse(response);
    }

    @Override
    protected void onPostExecute(PerformanceAreasData result) {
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
