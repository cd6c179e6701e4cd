/*
 * Enrolls the user in a course in the background, then may make a second request to the URL passed
 * to execute. A non-zero "result" from the enroll call ends the task early with "pending".
 * Otherwise the body of the second request, or null, becomes the task result. onPostExecute hands
 * that string to the callback's showMessage.
 */
package core.pelviria.course_card;

import android.os.AsyncTask;

import core.pelviria.utils.ApiClient;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaUtils;

import org.json.JSONException;
import org.json.JSONObject;

class CourseEnrollTask extends AsyncTask<String, Void, String> {

    private CourseCardCallback callback;
    private String referenceId;
    /**
     * Boxed value. It is unboxed in the check before the second request.
     */
    private Integer limit;
    private int courseId;

    public CourseEnrollTask(CourseCardCallback callback, String referenceId, Integer limit, int courseId) {
       this.callback = callback;
       this.referenceId = referenceId;
       this.limit = limit;
       this.courseId = courseId;
    }

    @Override
    protected String doInBackground(String... params){

        // The course id goes straight into the query string of the enroll action.
        String getCourseUrl = PelviriaUtils.mobileBaseUrl + "course/ajax/actions.php?action=enroll&courseId=" + courseId;
        String response = ApiClient.INSTANCE.get(Application_Pelviria.getInstance(), getCourseUrl, true);

        if(response != null) {
            try {
                JSONObject json = new JSONObject(response);
                // A missing "result" key or a result of 0 falls through to the second request. So
                // does a null response. JSON that cannot be parsed ends the task with null and
                // skips the second request.
                if(json.has("result") && json.getInt("result") != 0){
                    return "pending";
                }
            } catch (JSONException e) {
                return null;
            }
        }

        try {
            String url = params[0];
            // The second request runs when limit is not positive or referenceId is non-empty.
            // Example: limit 5 with referenceId "" skips it and returns null. A null limit or
            // referenceId throws here, and that exception is logged and null is returned.
            if (!(limit > 0) || !referenceId.equals("")) {
                return ApiClient.INSTANCE.get(Application_Pelviria.getInstance(), url, true);
            }
        } catch (Exception e) {
            PelviriaUtils.logException(e);
        }
        return null;
    }

    @Override
    protected void onPostExecute(String errorMessage) {
        if(callback != null){
            callback.showMessage(errorMessage);
        }
    }

    @Override
    protected void onPreExecute(){
        super.onPreExecute();
        if(callback != null){
            callback.hideProgress();
        }
    }
}
