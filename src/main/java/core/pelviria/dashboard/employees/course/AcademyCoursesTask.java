/*
 * Fetches one page of an academy's course list in the background and hands the parsed result to a
 * TaskCallback. The constructor stores the filters, onPreExecute copies them into the POST
 * parameter map on the UI thread, and doInBackground posts that map and parses the reply into a
 * CourseListResponse. onPostExecute then reports success or error, and onCancelled reports
 * cancellation instead.
 */
package core.pelviria.dashboard.employees.course;

import android.os.AsyncTask;

import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaUtils;
import core.pelviria.utils.ApiClient;

import java.util.HashMap;

public class AcademyCoursesTask extends AsyncTask<String, String, CourseListResponse> {

    /**
     * Filled in onPreExecute and read in doInBackground, so AsyncTask's ordering guarantees the
     * map is complete before the request is sent.
     */
    private HashMap<String, String> params = new HashMap<>();
    private final TaskCallback<CourseListResponse, Object> callback;
    private int academyId;
    private int membersType;
    private int start;
    private int sortBy;
    private int compliance;
    private String search;
    private int complianceDashboard;
    private int categoryId;

    public AcademyCoursesTask(int academyId,int catId,int membersType,int sortBy,int compliance,int start,String search,int complianceDashboard,TaskCallback<CourseListResponse, Object> callback) {
        this.callback = callback;
        this.academyId =academyId;
        this.membersType=membersType;
        this.sortBy=sortBy;
        this.compliance=compliance;
        this.categoryId=catId;
        this.start=start;
        this.search=search;
        this.complianceDashboard=complianceDashboard;
    }

    @Override
    protected CourseListResponse doInBackground(String... strings) {

        String url = PelviriaUtils.mobileBaseUrl + "academies/panel/organize/actions.php?action=getAcademyCourses&page=dashboard";
        String result = ApiClient.INSTANCE.post(Application_Pelviria.getInstance(), url, 1, params, null, true);
        // Yields null when the reply is null or not a JSON object, and onPostExecute turns that
        // into onError.
        return CourseListResponse.parse(result);
    }

    @Override
    protected void onPostExecute(CourseListResponse response) {
        super.onPostExecute(response);

        // The catch also covers exceptions thrown by callback.onSuccess, so a failing success
        // handler is followed by an onError call for the same task.
        try {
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
        // Send cancelled event to callback
        callback.onCancelled(this);
        super.onCancelled();
    }



    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        params.put("academyId", Integer.toString(this.academyId));
        params.put("membersType", Integer.toString(this.membersType));
        params.put("start", Integer.toString(this.start));
        params.put("sortBy", Integer.toString(this.sortBy));
        params.put("compliance", Integer.toString(this.compliance));
        // search is stored as given, including null.
        params.put("search",this.search);
        params.put("category_id",Integer.toString(this.categoryId));
        params.put("complianceDashboard", Integer.toString(this.complianceDashboard));
        // With complianceDashboard equal to 1 the four dropdown filters are sent as 0; any other
        // value leaves them out of the request.
        if (complianceDashboard==1){
            params.put("sDropDowns[sType]", Integer.toString(0));
            params.put("sDropDowns[sAboveUnit]", Integer.toString(0));
            params.put("sDropDowns[sUnit]", Integer.toString(0));
            params.put("sDropDowns[sJob]", Integer.toString(0));
        }
    }
    
}
