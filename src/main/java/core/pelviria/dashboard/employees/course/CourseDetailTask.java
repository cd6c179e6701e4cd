/*
 * Loads the detail of one course in the background and delivers it through a DetailTaskCallback.
 * onPreExecute first calls onStart with a CourseDetail built from an empty response string, and
 * doInBackground posts the filters and returns the raw reply. onPostExecute wraps a non-null reply
 * in a new CourseDetail carrying the same fragment, showAll and singleSelection values. If the
 * task is cancelled, onCancelled reports it in place of onPostExecute.
 */
package core.pelviria.dashboard.employees.course;

import android.os.AsyncTask;

import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaUtils;
import core.pelviria.utils.ApiClient;

import java.util.HashMap;

public class CourseDetailTask extends AsyncTask<String, String, String> {

    HashMap<String, String> params = new HashMap<>();
    private final DetailTaskCallback<CourseDetail, Object> callback;
    private final int academyId;
    private final int unitId;
    private final int jobId;
    private final int showAll;
    private final String search;
    private final int order;
    private final String sorting;
    private final int sortingType;
    private final int courseId;
    private final int membersType;
    private final int dueDate;
    private final boolean singleSelection;
    private final MemberCourseFragment fragment;

    /**
     * The sort argument is stored as sortingType and sent as sorting_type, separate from the
     * sorting string.
     */
    public CourseDetailTask(MemberCourseFragment fragment,int academyId, int unitId, int jobId, int showAll, String search, int order, String sorting, int sort, int courseId, int membersType, int dueDate,boolean singleSelection, DetailTaskCallback<CourseDetail, Object> callback) {
        this.fragment=fragment;
        this.callback = callback;
        this.academyId = academyId;
        this.unitId = unitId;
        this.jobId = jobId;
        this.showAll = showAll;
        this.singleSelection=singleSelection;
        this.search = search;
        this.order = order;
        this.sorting=sorting;
        this.sortingType=sort;
        this.courseId=courseId;
        this.membersType=membersType;
        this.dueDate=dueDate;
    }

    @Override
    protected String doInBackground(String... strings) {

        // academyId, courseId and membersType travel in the query string; every other filter goes
        // in the POST body.
        String url = PelviriaUtils.mobileBaseUrl + "academies/panel/organize/actions.php?academyId=" + this.academyId + "&action=getCourse&courseId=" + this.courseId + "&membersType=" + this.membersType +"&page=dashboard";
        {
            params.put("sDropDowns[sType]", "0");
            params.put("sDropDowns[sAboveUnit]", "0");
            // Unit and job filters come from the constructor, while type and above-unit are fixed
            // at 0.
            params.put("sDropDowns[sUnit]", String.valueOf(this.unitId));
            params.put("sDropDowns[sJob]", String.valueOf(this.jobId));
            params.put("search",this.search);
            params.put("order",Integer.toString(order));
            params.put("dueDate", Integer.toString(this.dueDate));
            params.put("sorting_type", Integer.toString(this.sortingType));
            params.put("sorting", this.sorting);
            // returnDropDowns is always sent as true.
            params.put("returnDropDowns",Boolean.toString(true));
            params.put("all",String.valueOf(this.showAll));

        }
        return ApiClient.INSTANCE.post(Application_Pelviria.getInstance(), url, 1, params, null, true);
    }

    @Override
    protected void onPostExecute(String response) {
        super.onPostExecute(response);

        // Exceptions from the CourseDetail constructor or from onSuccess itself are caught and
        // reported as onError with a null error.
        try {
            if (response != null) {
                callback.onSuccess(this, new CourseDetail(fragment,showAll,singleSelection,response));
            } else {
                callback.onError(this, null);
            }
        } catch (Exception e) {
            callback.onError(this, null);
        }
    }

    @Override
    protected void onCancelled() {
        // Send cancelled event to callback
        callback.onCancelled(this);
        super.onCancelled();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Runs on the UI thread before doInBackground, so onStart precedes onSuccess, onError or
        // onCancelled for this task.
        callback.onStart(new CourseDetail(fragment,showAll,singleSelection,""));
    }
}
