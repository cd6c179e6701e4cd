/*
 * Posts a filtered, sorted query for on-the-job training users and wraps the raw reply in a
 * UsersPayload for a TaskCallback. The calls must run in order: onPreExecute fills the shared
 * params map from the constructor values and fires onStarted with an empty-content payload, and
 * doInBackground then posts that map. onPostExecute or onCancelled then closes the request on the
 * UI thread. Both payloads carry the same owner fragment, mode, background flag and page size, so
 * the callback can match the start with the result.
 */
package core.pelviria.dashboard.employees.job_training;

import android.os.AsyncTask;

import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaUtils;
import core.pelviria.utils.ApiClient;

import java.util.HashMap;

public class OnTheJobUsersTask extends AsyncTask<String, String, String> {
    private final boolean backgroundReport;
    private final long academyId;
    private final int jobId;
    private final String key;
    private final String sort;
    private final String sortBy;
    private final int pageSize;
    private final String filterBy;

    private final int type;
    private final int aboveUnit;
    private final int unitId;
    private final int jobFilterId;
    private final int mode;
    private final TaskCallback<UsersPayload, Object> callback;
    private final EmployeeSelectionFragment owner;
    private final int dueDate;
    /**
     * Form fields for the POST. The map stays empty until onPreExecute, which AsyncTask runs
     * before doInBackground, so the request sees it filled.
     */
    HashMap<String, String> params = new HashMap<>();

    public OnTheJobUsersTask(EmployeeSelectionFragment owner, long academyId, int jobId, int type, int aboveUnit, int unitId, int jobFilterId, int mode, String key, String sortBy, String sort, String filterBy, int dueDate, boolean backgroundReport, TaskCallback<UsersPayload, Object> callback, int pageSize) {
        this.owner = owner;
        this.academyId = academyId;
        this.jobId = jobId;
        this.type = type;
        this.aboveUnit = aboveUnit;
        this.unitId = unitId;
        this.jobFilterId = jobFilterId;
        this.mode = mode;
        this.key = key;
        this.sortBy = sortBy;
        this.sort = sort;
        this.filterBy = filterBy;
        this.backgroundReport = backgroundReport;

        this.callback = callback;
        this.dueDate = dueDate;
        this.pageSize = pageSize;
    }


    @Override protected String doInBackground(String... params) {
        String url = PelviriaUtils.mobileBaseUrl + "ajax/ojt/actions.php?action=getOnTheJobTrainingUsers&page=dashboard";


        // The varargs parameter shadows the params field, so this.params is needed to send the map
        // built in onPreExecute.
        return ApiClient.INSTANCE.post(Application_Pelviria.getInstance(), url, 1, this.params, null, true);
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);

        try {
            if (result != null) {
                callback.onSuccess(this, new UsersPayload(owner, mode, backgroundReport, result, pageSize));
            } else {
                callback.onError(this, null);
            }
        } catch (Exception ignored) {
            // Also reached when onSuccess throws, so onError can follow an onSuccess that has
            // partly run.
            callback.onError(this, null);
        }


    }

    @Override
    protected void onCancelled() {
        callback.onCancelled(this);
        super.onCancelled();
    }

    @Override protected void onPreExecute() {
        super.onPreExecute();
        params.put("sType", String.valueOf(type));
        params.put("sAboveUnit", String.valueOf(aboveUnit));
        params.put("sUnit", String.valueOf(unitId));
        params.put("sJob", String.valueOf(jobFilterId));
        params.put("acadId", String.valueOf(academyId));
        params.put("jid", String.valueOf(jobId));
        // pageSize and mode are not sent to the server; they only travel inside the payloads.
        params.put("dueDate", Integer.toString(dueDate));
        params.put("key", key);
        params.put("sortBy", sortBy);
        params.put("sort", sort);
        params.put("filterBy", filterBy);
        callback.onStarted(new UsersPayload(owner, mode, backgroundReport, "", pageSize));
    }
}
