/*
 * Fetches career path data for one dashboard query with a single HTTP POST and reports back
 * through a PartialTaskCallback. Before the request, onPreExecute sends a LoadResult with an empty
 * payload so observers can react at once. doInBackground then fills the request parameters and
 * posts them. onPostExecute wraps the raw response text in a LoadResult and passes it to
 * onSuccess. A null response, or any exception while building or delivering that LoadResult, goes
 * to onError with a null error. A cancelled task is reported through onCancelled instead of
 * onPostExecute.
 */
package core.pelviria.dashboard.employees.career_path;

import android.os.AsyncTask;

import core.pelviria.utils.ApiClient;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaUtils;

import java.util.HashMap;

public class CareerPathLoadTask extends AsyncTask<String, String, String> {
    private final int academyId;
    /**
     * Filled on the worker thread during doInBackground and read there by the POST call.
     */
    HashMap<String, String> params = new HashMap<String, String>();
    private final PartialTaskCallback<LoadResult, Object> callback;
    private final int jobFilterId;
    private final int unitId;
    private final CareerPathListFragment owner;
    private final boolean includeDetails;
    private final int showAll;
    private final String search;
    private final int order;
    private final String sorting;
    private final int sortingType;
    private final int jobId;
    private final int membersType;
    private final int dueDate;
    private final String language;
    private final int tpGroupId;


    public CareerPathLoadTask(CareerPathListFragment owner, int academyId, int unitId, int jobFilterId, int showAll
            , String search, int order, String sorting, int sortingType, int jobId, int membersType, int dueDate
            , boolean shouldIncludeDetails, String language, int tpGroupId, PartialTaskCallback<LoadResult, Object> callback) {

        this.owner = owner;
        this.academyId = academyId;
        this.unitId = unitId;
        this.jobFilterId = jobFilterId;
        this.showAll = showAll;
        this.includeDetails = shouldIncludeDetails;
        this.callback = callback;
        this.search = search;
        this.order = order;
        this.sorting = sorting;
        this.sortingType = sortingType;
        this.jobId = jobId;
        this.membersType = membersType;
        this.dueDate = dueDate;
        this.language = language;
        this.tpGroupId = tpGroupId;

    }

    @Override
    protected String doInBackground(String... path) {

        // Only action and page are put in the query string; every other value is passed separately
        // as params.
        String url = PelviriaUtils.mobileBaseUrl + "academies/panel/organize/actions.php?"
                + "action=getCareer&"
                + "page=dashboard";

        params.put("academyId", String.valueOf(academyId));
        params.put("membersType", String.valueOf(membersType));
        params.put("jobId", String.valueOf(jobId));
        // The sType and sAboveUnit filters are always sent as "0"; only the unit and job filters
        // come from the caller.
        params.put("sDropDowns[sType]", "0");
        params.put("sDropDowns[sAboveUnit]", "0");
        params.put("sDropDowns[sUnit]", String.valueOf(unitId));
        params.put("sDropDowns[sJob]", String.valueOf(jobFilterId));
        params.put("search", search);
        params.put("order", Integer.toString(order));
        params.put("dueDate", Integer.toString(dueDate));
        params.put("sorting_type", Integer.toString(sortingType));
        params.put("sorting", sorting);
        // returnDropDowns and reload are always sent as "true", whatever the caller passed.
        params.put("returnDropDowns", Boolean.toString(true));
        params.put("language", this.language);
        params.put("tpGroupId", Integer.toString(this.tpGroupId));
        params.put("reload", Boolean.toString(true));
        // showAll is sent under the key "all". includeDetails and owner are never sent; they are
        // only carried into the LoadResult.
        params.put("all", String.valueOf(showAll));

        // Blocks this worker thread until the call returns. A null return is treated as failure in
        // onPostExecute.
        return ApiClient.INSTANCE.post(Application_Pelviria.getInstance(), url, 1, params, null, true);
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // The try also covers the LoadResult constructor and onSuccess itself, so an exception
        // from either is reported through onError with a null error.
        try {
            if (result != null) {
                callback.onSuccess(this, new LoadResult(owner, showAll, includeDetails, result));
            } else {
                callback.onError(this, null);
            }

        } catch (Exception e) {
            callback.onError(this, null);
        }
    }

    /**
     * AsyncTask calls this on the main thread in place of onPostExecute when the task was
     * cancelled.
     */
    @Override
    protected void onCancelled() {
        callback.onCancelled(this);
        super.onCancelled();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Runs on the main thread before the request starts. The empty string payload marks this
        // LoadResult as the placeholder, which carries only owner, showAll and includeDetails.
        callback.onPartialResult(new LoadResult(owner, showAll, includeDetails, ""));

    }
}
