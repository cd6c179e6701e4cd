/*
 * Fetches one page of curricula from the dashboard getCurricula endpoint on a background thread
 * and passes the parsed result to a TaskCallback on the main thread. onPreExecute copies the
 * constructor's filter values into params, and doInBackground posts them and turns the JSON reply
 * into a CurriculaResponse. A null parse result, or any exception raised while delivering it, goes
 * to onError instead of onSuccess.
 */
package core.pelviria.dashboard.employees.curricula;

import android.os.AsyncTask;

import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaUtils;
import core.pelviria.utils.ApiClient;

import java.util.HashMap;

public class CurriculaListTask extends AsyncTask<String, String, CurriculaResponse> {

    /**
     * Filled only in onPreExecute, which AsyncTask runs before doInBackground, so the background
     * request always sees all six keys.
     */
    private HashMap<String, String> params = new HashMap<>();
    private final TaskCallback<CurriculaResponse, Object> callback;
    private int academyId;
    private int membersType;
    private int sortBy;
    private int status;
    private int start;
    private String search;

    public CurriculaListTask(int academyId, int membersType, int sortBy, int status, int start, String search, TaskCallback<CurriculaResponse, Object> callback) {
        this.callback = callback;
        this.academyId = academyId;
        this.membersType = membersType;
        this.sortBy = sortBy;
        this.status = status;
        this.start = start;
        this.search = search;
    }

    @Override
    protected CurriculaResponse doInBackground(String... args) {
        String url = PelviriaUtils.mobileBaseUrl + "academies/panel/organize/actions.php?action=getCurricula&page=dashboard";

        // A null or unparsable reply makes fromJson return null, and onPostExecute turns that into
        // onError.
        String responseString = ApiClient.INSTANCE.post(Application_Pelviria.getInstance(), url, 1, params, null, true);
        return CurriculaResponse.fromJson(responseString);
    }

    @Override
    protected void onPostExecute(CurriculaResponse curricula) {
        super.onPostExecute(curricula);

        // This also catches exceptions thrown inside onSuccess, so a failing success handler ends
        // up calling onError as well.
        try {
            if (curricula != null) {
                callback.onSuccess(this, curricula);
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

        params.put("academyId", Integer.toString(academyId));
        params.put("membersType", Integer.toString(membersType));
        params.put("sortBy", Integer.toString(sortBy));
        params.put("status", Integer.toString(status));
        // search is put in as given, so a null search becomes a null map value passed on to
        // ApiClient.
        params.put("search", search);
        params.put("start", Integer.toString(start));

    }
}
