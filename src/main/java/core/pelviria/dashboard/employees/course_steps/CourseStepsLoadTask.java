/*
 * Fetches one member's course steps from the server off the main thread and passes the parsed
 * CourseSteps to a callback. doInBackground sends a GET request carrying the academy, course and
 * user ids and parses the reply body. onPostExecute, on the main thread, reports success or
 * failure, and onCancelled reports cancellation instead of a result.
 */
package core.pelviria.dashboard.employees.course_steps;

import android.os.AsyncTask;

import core.pelviria.utils.ApiClient;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaUtils;

import java.util.HashMap;
import java.util.Map;

public class CourseStepsLoadTask extends AsyncTask<String, String, CourseSteps> {

    private int courseId, academyId;
    private long userId;
    private final TaskCallback<CourseSteps, Object> callback;
    private Map<String, String> translatedText = new HashMap<>();

    public CourseStepsLoadTask(int academyId, long userId, int courseId, TaskCallback<CourseSteps, Object> callback) {
        this.callback = callback;
        this.academyId = academyId;
        this.courseId = courseId;
        this.userId = userId;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected CourseSteps doInBackground(String... urls) {
        // The execute arguments are ignored. For example, academy 5, course 12 and user 40 end the
        // query with "&acadId=5&courseId=12&userId=40".
        String url = PelviriaUtils.mobileBaseUrl + "mobile/dashboard.php?action=get_course_steps_dashboard&acadId=" + academyId + "&courseId=" + courseId + "&userId=" + userId;
        String result = ApiClient.INSTANCE.get(Application_Pelviria.getInstance(), url, true);

        return CourseSteps.fromJson(result);
    }

    @Override
    protected void onPostExecute(CourseSteps courseSteps) {
        super.onPostExecute(courseSteps);
        try {
            // A null result, from a null or unparsable body, becomes onFailure with no error
            // detail. An exception thrown inside onSuccess is also caught and reported through
            // onFailure.
            if (courseSteps != null)
                callback.onSuccess(this, courseSteps);
            else
                callback.onFailure(this, null);
        } catch (Exception e) {
            callback.onFailure(this, null);
        }
    }

    @Override
    protected void onCancelled() {
        // Once the task is cancelled, AsyncTask calls this instead of onPostExecute, so the
        // callback gets onTaskCancelled rather than a result.
        callback.onTaskCancelled(this);
        super.onCancelled();
    }
}
