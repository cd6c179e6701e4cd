/*
 * Sends a background POST that attaches a list of courses to one goal and delivers the parsed
 * reply through a LiveData. The constructor stores the target LiveData, the goal id and the
 * courses. doInBackground builds the form fields and calls the shared API client off the main
 * thread. onPostExecute or onCancelled then posts the outcome, so observers receive either a
 * parsed response or null.
 */
package core.pelviria.goalCard;

import android.os.AsyncTask;

import androidx.lifecycle.MutableLiveData;

import core.pelviria.goalListing.GoalCourse;
import core.pelviria.utils.ApiClient;
import core.pelviria.utils.PelviriaUtils;
import core.pelviria.utils.Application_Pelviria;

import java.util.ArrayList;
import java.util.HashMap;

public class AddAttachedCoursesTask extends AsyncTask<String, String, GoalCoursesResponse> {

    private HashMap<String, String> params = new HashMap<String, String>();
   private MutableLiveData<GoalCoursesResponse> callback;
    private long goalId;
    ArrayList<GoalCourse> courses;

    public AddAttachedCoursesTask(MutableLiveData<GoalCoursesResponse> callback, long goalId, ArrayList<GoalCourse> courses) {
        this.callback = callback;
        this.goalId = goalId;
        this.courses=courses;
    }

    @Override
    protected GoalCoursesResponse doInBackground(String... arg0) {
        GoalCoursesResponse response = null;
        try {
            // If no current academy is set, this dereference throws a NullPointerException, which
            // is caught below and turns the result into null.
            int acadId = Application_Pelviria.getInstance().getCurrentAcademy().getId();
            String url = PelviriaUtils.mobileBaseUrl + "ajax/goals/actions.php?";
            params.put("goalId", String.valueOf(goalId));
            params.put("acadId", String.valueOf(acadId));
            params.put("action", "addAttachedCourses");
            params.put("page", "dashboard");
            // Each course id is sent as an indexed array field, so two courses give courseIds[0]
            // and courseIds[1]; an empty list sends no course fields at all.
            for(int i = 0; i < courses.size(); i++){
                params.put("courseIds["+i+"]", courses.get(i).getCourseId());
            }

            String result = ApiClient.INSTANCE.post(Application_Pelviria.getInstance(), url, 1, params, null, true);
            // A missing or empty reply leaves response null instead of being parsed.
            if (result != null && !result.equalsIgnoreCase("")) {
                response = GoalCoursesResponse.parse(result);
            }
        } catch (NullPointerException e) {
            PelviriaUtils.logException(e);
            response = null;
        }
        return response;
    }
    @Override
    protected void onPostExecute(GoalCoursesResponse response) {
        super.onPostExecute(response);
        callback.postValue(response);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        // Cancellation still posts null, so an observer waiting on the LiveData always gets a
        // value.
        callback.postValue(null);
    }
}
