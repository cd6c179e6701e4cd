/*
 * Fetches the details of one exam's members on a background thread and hands the raw JSON to the
 * caller wrapped in an ExamDetails. Before the request runs, an ExamDetails built from an empty
 * string goes to callback.onPreExecute. Afterwards, a non-null response is wrapped and sent to
 * onSuccess. A null response, or a failure while building ExamDetails, goes to onError with a null
 * error. Every filter value comes from the constructor.
 */
package core.pelviria.dashboard.employees.exam;

import android.os.AsyncTask;

import core.pelviria.utils.ApiClient;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaUtils;

import java.util.HashMap;

public class ExamDetailTask extends AsyncTask<String, String, String> {

    private final AsyncCallbackWithStart<ExamDetails, Object> callback;
    /**
     * Filled in doInBackground. Because put replaces earlier values and an AsyncTask executes only
     * once, each task sends exactly one set of parameters.
     */
    HashMap<String, String> params = new HashMap<>();
    private int academyId;
    private String search;
    private int examId;
    private int unitId;
    private int jobId;
    private int order;
    private String sorting;
    private int sortingType;
    private int membersType;
    private int dueDate;
    private boolean singleSelection;
    private int allFlag;
    private final ExamMembersFragment fragment;


    public ExamDetailTask(ExamMembersFragment fragment, int academyId, int unitId, int jobId, int allFlag, String search, int order, String sorting, int sortingType, int examId, int membersType, int dueDate, boolean singleSelection,
                          AsyncCallbackWithStart<ExamDetails, Object> callback) {
        this.fragment=fragment;
        this.academyId = academyId;
        this.unitId=unitId;
        this.jobId=jobId;
        this.allFlag=allFlag;
        this.singleSelection = singleSelection;
        this.callback = callback;
        this.search=search;
        this.order = order;
        this.sorting = sorting;
        this.sortingType = sortingType;
        this.examId = examId;
        this.membersType = membersType;
        this.dueDate = dueDate;
    }

    @Override
    protected String doInBackground(String... arg0) {
        String url = PelviriaUtils.mobileBaseUrl + "academies/panel/organize/actions.php?action=getExam&page=dashboard";
        params.put("academyId", String.valueOf(academyId));
        params.put("membersType", String.valueOf(membersType));
        params.put("examId", String.valueOf(examId));
        // The type and above-unit filters are always sent as 0; only the unit and job filters come
        // from the constructor.
        params.put("sDropDowns[sType]", "0");
        params.put("sDropDowns[sAboveUnit]", "0");
        params.put("sDropDowns[sUnit]", String.valueOf(unitId));
        params.put("sDropDowns[sJob]", String.valueOf(jobId));
        params.put("search", search);
        params.put("order", Integer.toString(order));
        params.put("dueDate", Integer.toString(dueDate));
        params.put("sorting_type", Integer.toString(sortingType));
        params.put("sorting", sorting);
        params.put("returnDropDowns", Boolean.toString(true));
        params.put("reload", Boolean.toString(true));
        params.put("all", String.valueOf(allFlag));
        // Runs on the worker thread. The raw string, possibly null, is returned unchanged and is
        // only wrapped in onPostExecute on the UI thread.
        String response = ApiClient.INSTANCE.post(Application_Pelviria.getInstance(), url, 1, params, null, true);
        return response;
    }

    // After completing background task
    @Override
    protected void onPostExecute(String json) {
        super.onPostExecute(json);
        try {
            if (json != null) {
                // ExamDetails is built here on the UI thread, so an exception from its constructor
                // is caught below and reported as an error.
                callback.onSuccess(this, new ExamDetails(fragment, allFlag, singleSelection, json));
            } else {
                callback.onError(this, null);
            }
        } catch (Exception e) {
            callback.onError(this, null);
        }
    }

    @Override
    protected void onCancelled() {
        // A cancelled task never reaches onPostExecute, so after onPreExecute this is the only
        // callback the caller gets.
        callback.onCancelled(this);
        super.onCancelled();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        callback.onPreExecute(new ExamDetails(fragment, allFlag, singleSelection, ""));

    }
}
