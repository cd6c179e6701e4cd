/*
 * Posts getReviewCycles with the filter, search text and offset, parses the reply into a
 * ReviewCyclesResponse and always reports through onSuccess with the offset the task was built
 * with. onFailure is never called, so callers must handle a null result themselves.
 */
package core.pelviria.api.tasks;

import android.os.AsyncTask;

import core.pelviria.dashboard.performance_reviews.reviewByCycles.ReviewCyclesResponse;
import core.pelviria.filtering.GoalFilterParams;

import core.pelviria.utils.ApiClient;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaUtils;

import java.util.HashMap;

/**
 * Loads one page of review cycles, filtered, sorted and searched; the offset goes back to the
 * callback so it can tell a first page from a further one.
 */
public class FetchReviewCyclesTask extends AsyncTask<Void, Void, ReviewCyclesResponse> {

    private TaskCallback<ReviewCyclesResponse, Object> callback;
    private HashMap<String, String> params = new HashMap<>();
    private int offset;

    /**
     * The filter must not be null, since its four getters are called here; their values go into
     * params now, so later changes to the filter do not affect this request.
     */
    public FetchReviewCyclesTask(TaskCallback<ReviewCyclesResponse, Object> callback, long userId, GoalFilterParams filter, String search, int offset) {
        this.callback = callback;
        this.offset = offset;
        params.put("userId", String.valueOf(userId));
        params.put("current", filter.getCurrent());
        params.put("profile", filter.getProfile());
        params.put("sort", filter.getSort());
        params.put("sortBy", filter.getSortBy());
        params.put("search", search);
        params.put("offset", String.valueOf(offset));
    }

    @Override
    protected ReviewCyclesResponse doInBackground(Void... voids) {
        String response = ApiClient.INSTANCE.post(Application_Pelviria.getInstance(), PelviriaUtils.mobileBaseUrl + "mobile/performance_reviews.php?action=getReviewCycles", 1, params, null, true);
        // parse is skipped when there is no reply; whatever parse returns for an unreadable one is
        // passed on as is.
        return response == null ? null : ReviewCyclesResponse.parse(response);
    }

    @Override
    protected void onPostExecute(ReviewCyclesResponse response) {
        // A null response reaches onSuccess too; the fragment shows the network error for it.
        callback.onSuccess(this, response, offset);
    }

    @Override
    protected void onCancelled() {
        callback.onCancelled(this);
    }
}
