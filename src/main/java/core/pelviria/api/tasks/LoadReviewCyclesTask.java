/*
 * Posts getEmployeeReviewCycles for one employee and job, with the filter values as plain strings
 * instead of a GoalFilterParams, and with no search or sort. Like FetchReviewCyclesTask it parses
 * into a ReviewCyclesResponse and reports only through onSuccess, with the offset it was built
 * with, whether or not anything came back.
 */
package core.pelviria.api.tasks;

import android.os.AsyncTask;

import core.pelviria.api.tasks.TaskCallback;
import core.pelviria.dashboard.performance_reviews.reviewByCycles.ReviewCyclesResponse;
import core.pelviria.utils.ApiClient;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaUtils;

import java.util.HashMap;

/**
 * Loads one page of the review cycles of one employee's job, filtered; the offset goes back to
 * the callback so it can tell a first page from a further one.
 */
public class LoadReviewCyclesTask extends AsyncTask<Void, Void, ReviewCyclesResponse> {

    private TaskCallback<ReviewCyclesResponse, Object> callback;
    private HashMap<String, String> params = new HashMap<>();
    private int offset;

    /**
     * Strings go into params as given, nulls included; offset is kept twice, as a param for the
     * server and as a field for the callback.
     */
    public LoadReviewCyclesTask(TaskCallback<ReviewCyclesResponse, Object> callback, long userId, String current, String profile, String jobId, String status, long employeeId, int offset) {
        this.callback = callback;
        this.offset = offset;
        params.put("userId", String.valueOf(userId));
        params.put("current", current);
        params.put("profile", profile);
        params.put("jobId", jobId);
        params.put("status", status);
        params.put("employeeId", String.valueOf(employeeId));
        params.put("offset", String.valueOf(offset));
    }

    @Override
    protected ReviewCyclesResponse doInBackground(Void... voids) {
        String url = PelviriaUtils.mobileBaseUrl + "mobile/performance_reviews.php?action=getEmployeeReviewCycles";
        String response = ApiClient.INSTANCE.post(Application_Pelviria.getInstance(), url, 1, params, null, true);
        return response == null ? null : ReviewCyclesResponse.parse(response);
    }

    @Override
    protected void onPostExecute(ReviewCyclesResponse response) {
        // A null response reaches onSuccess too; the activity shows the network error for it.
        callback.onSuccess(this, response, offset);
    }

    @Override
    protected void onCancelled() {
        callback.onCancelled(this);
    }
}
