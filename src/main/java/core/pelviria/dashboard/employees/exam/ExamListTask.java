/*
 * Loads one page of exams for an academy on a background thread and reports the parsed
 * ExamListResponse through an AsyncCallback. Request parameters are put into params in
 * onPreExecute on the UI thread, which AsyncTask runs before doInBackground reads them. Parsing
 * happens off the UI thread. A null result, from a failed request or an unparsable reply, goes to
 * onError with a null error.
 */
package core.pelviria.dashboard.employees.exam;

import android.os.AsyncTask;

import core.pelviria.utils.ApiClient;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaUtils;

import java.util.HashMap;

public class ExamListTask extends AsyncTask<String, String, ExamListResponse> {

    public final AsyncCallback<ExamListResponse, Object> callback;
    private HashMap<String, String> params = new HashMap<>();
    private int academyId;
    private String search;
    private int membersType;
    private int compliance;
    private int sortBy;
    private int start;
    private int categoryId;


    public ExamListTask(int academyId, int category_id, int membersType, int sortBy, int compliance, int start, String search,
                        AsyncCallback<ExamListResponse, Object> callback) {
        this.callback = callback;
        this.academyId = academyId;
        this.membersType=membersType;
        this.sortBy=sortBy;
        this.compliance = compliance;
        this.start = start;
        this.search = search;
        this.categoryId = category_id;
    }

    @Override
    protected ExamListResponse doInBackground(String... arg0) {
        String url = PelviriaUtils.mobileBaseUrl + "academies/panel/organize/actions.php?action=getExams&page=dashboard";
        // Relies on params already filled by onPreExecute. The reply is parsed here, so only the
        // parsed object crosses to the UI thread.
        String response = ApiClient.INSTANCE.post(Application_Pelviria.getInstance(), url, 1, params, null, true);
        return ExamListResponse.parseResponse(response);
    }

    // After completing background task
    @Override
    protected void onPostExecute(ExamListResponse response) {
        super.onPostExecute(response);
        try {
            // A non-null response always goes to onSuccess; an exception thrown by that callback
            // is caught and reported to onError as well.
            if (response != null) {
                callback.onSuccess(this, response);
            } else {
                callback.onError(this, null);
            }
        } catch (Exception e) {
            callback.onError(this, null);
        }
    }

    @Override
    protected void onCancelled() {
        // Called instead of onPostExecute when the task is cancelled, so the caller still hears
        // back once.
        callback.onCancelled(this);
        super.onCancelled();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        params.put("academyId", Integer.toString(academyId));
        params.put("membersType", Integer.toString(membersType));
        params.put("start", Integer.toString(start));
        params.put("sortBy", Integer.toString(sortBy));
        params.put("compliance", Integer.toString(compliance));
        params.put("search", search);
        params.put("category_id", Integer.toString(categoryId));
    }
}
