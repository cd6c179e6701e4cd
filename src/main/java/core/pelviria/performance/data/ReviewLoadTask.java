/*
 * Fetches one review card by POSTing the academy, review profile, job and employee ids, and
 * reports start, success or failure to a LoadCallback on the main thread.
 */
package core.pelviria.performance.data;

import android.os.AsyncTask;

import core.pelviria.dashboard.performance_reviews.reviewCard.ReviewCard;
import core.pelviria.utils.ApiClient;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaUtils;

import java.util.HashMap;

/**
 * Loads the review card of one employee's job in a review profile.
 */
public class ReviewLoadTask extends AsyncTask<Void, Void, ReviewCard> {

    private LoadCallback<ReviewCard, Object> callback;
    private HashMap<String, String> params = new HashMap<>();

    public ReviewLoadTask(LoadCallback<ReviewCard, Object> callback, int academyId, int reviewProfileId, String jobId, long employeeId) {
        this.callback = callback;
        params.put("academyId", String.valueOf(academyId));
        params.put("reviewProfileId", String.valueOf(reviewProfileId));
        params.put("jobId", jobId);
        params.put("employeeId", String.valueOf(employeeId));
    }

    @Override
    protected void onPreExecute() {
        // Runs on the main thread before the request, so the callback hears onStart before either
        // outcome.
        callback.onStart(this);
    }

    @Override
    protected ReviewCard doInBackground(Void... voids) {
        String url = PelviriaUtils.mobileBaseUrl + "mobile/performance_reviews.php?action=getReviewCard";
        String response = ApiClient.INSTANCE.post(Application_Pelviria.getInstance(), url, 1, params, null, true);
        // A missing response skips parsing; a parse that yields null is treated the same way in
        // onPostExecute.
        return response == null ? null : ReviewCard.parse(response);
    }

    @Override
    protected void onPostExecute(ReviewCard reviewCard) {
        // Every failure reaches onError with a null error, so listeners get no detail of what went
        // wrong.
        if (reviewCard != null)
            callback.onSuccess(this, reviewCard);
        else
            callback.onError(this, null);
    }
}
