/*
 * Fetches vignette member details from the dashboards endpoint and hands the raw reply, wrapped in
 * a VignetteDetailsResponse, to a ProgressTaskCallback. Before the request, onStart receives a
 * response built from an empty string with the same owner, offset and refresh flag. doInBackground
 * then builds the parameter map and posts it, and onPostExecute or onCancelled reports the end.
 * Parsing the reply is left to VignetteDetailsResponse.
 */
package core.pelviria.dashboard.employees.vignette;

import android.os.AsyncTask;

import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.ApiClient;
import core.pelviria.utils.PelviriaUtils;

import java.util.HashMap;

public class VignetteDetailsTask extends AsyncTask<String, String, String> {
    private final EmployeeSelectFragment owner;
    private final int academyId, membersType, offset, unitId, jobId, vignetteId;
    private final String key, sortBy, sortByType, action;
    private final boolean isRefresh;
    private final ProgressTaskCallback<VignetteDetailsResponse, Object> callback;
    HashMap<String, String> params = new HashMap<>();


    /**
     * Argument order differs from field order: unitId and jobId come before the offset, and
     * vignetteId before membersType. Swapped ints still compile but send the wrong filters.
     */
    public VignetteDetailsTask(EmployeeSelectFragment owner, int academyId, int unitId, int jobId, int off, String key, String sortBy, String sortByType, int vignetteId, int membersType, String action, boolean isRefresh, ProgressTaskCallback<VignetteDetailsResponse, Object> callback) {
        super();
        this.owner = owner;
        this.academyId = academyId;
        this.unitId = unitId;
        this.jobId = jobId;
        this.offset = off;
        this.isRefresh = isRefresh;
        this.callback = callback;
        this.key = key;
        this.sortBy = sortBy;
        this.sortByType = sortByType;
        this.vignetteId = vignetteId;
        this.membersType = membersType;
        this.action = action;


    }


    @Override
    protected String doInBackground(String... arg0) {
        String url = PelviriaUtils.mobileBaseUrl + "academies/vignette/actions/dashboards.php";
        // The map is filled on the background thread just before the post. unitId and jobId go
        // into the sDropDowns unit and job fields, while the type and above-unit fields are fixed
        // at "0".
        params.put("academyId", String.valueOf(academyId));
        params.put("membersType", String.valueOf(membersType));
        params.put("vignetteId", String.valueOf(vignetteId));
        params.put("action", action);
        params.put("offset", String.valueOf(offset));
        params.put("sDropDowns[sType]", "0");
        params.put("sDropDowns[sAboveUnit]", "0");
        params.put("sDropDowns[sUnit]", String.valueOf(unitId));
        params.put("sDropDowns[sJob]", String.valueOf(jobId));
        params.put("key", key);
        params.put("sortBy", sortBy);
        params.put("sortByType", sortByType);
        return ApiClient.INSTANCE.post(Application_Pelviria.getInstance(), url, 1, params, null, true);
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);


        try {

            if (result != null) {
                // Any exception from building the response or from the listener's onSuccess is
                // caught and reported as onError with no details.
                callback.onSuccess(this, new VignetteDetailsResponse(owner, offset, isRefresh, result));
            } else {
                callback.onError(this, null);
            }
        } catch (Exception e) {
            callback.onError(this, null);
        }
    }

    @Override
    protected void onCancelled() {
        callback.onCancelled(this);
        super.onCancelled();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        callback.onStart(new VignetteDetailsResponse(owner, offset, isRefresh, ""));

    }


}
