/*
 * Requests the career path list with one HTTP POST and turns the response into Career objects
 * through Career.listFromJson. onPreExecute fills the request parameters on the main thread.
 * doInBackground then sends them and parses the reply on the worker thread. onPostExecute reports
 * a non-null list through onSuccess and a null one through onError, and a cancelled task is
 * reported through onCancelled.
 */
package core.pelviria.dashboard.employees.career_path;

import android.os.AsyncTask;

import core.pelviria.dashboard.employees.Career;
import core.pelviria.utils.ApiClient;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaUtils;

import java.util.HashMap;
import java.util.List;

public class MembersLoadTask extends AsyncTask<String, String, List<Career>> {
    private String sortBy;
    private int membersType;
    private int compliance;
    private int academyId;
    private int start;
    private TaskCallback<List<Career>, Object> callback;
    /**
     * Written in onPreExecute and read in doInBackground. AsyncTask runs these in that order, so
     * the map is complete before the request is sent.
     */
    private HashMap<String, String> params = new HashMap<String, String>();
    private String search;

    public MembersLoadTask(int academyId, int membersType, String sortBy, int compliance, int start, String search, TaskCallback<List<Career>, Object> callback) {
        this.callback = callback;
        this.academyId = academyId;
        this.membersType = membersType;
        this.sortBy = sortBy;
        this.compliance = compliance;
        this.start = start;
        this.search = search;
    }

    @Override
    protected List<Career> doInBackground(String... path) {
        String url = PelviriaUtils.mobileBaseUrl + "academies/panel/organize/actions.php?"
                + "action=getCareerPaths&"
                + "page=dashboard";
        // Both the network call and the JSON parsing run on the worker thread. If listFromJson
        // returns null, onPostExecute reports it as an error.
        return Career.listFromJson(ApiClient.INSTANCE.post(Application_Pelviria.getInstance(), url, 1, params, null, true));

    }

    @Override
    protected void onPostExecute(List<Career> res) {
        super.onPostExecute(res);
        // The catch also routes an exception thrown from onSuccess into onError with a null error.
        try {
            if (res != null) {
                callback.onSuccess(this, res);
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
        // sortBy and search go in as given, while the int arguments are converted to decimal
        // strings.
        params.put("sortBy", sortBy);
        params.put("search", search);
        params.put("compliance", Integer.toString(compliance));
        params.put("start", Integer.toString(start));


    }

}
