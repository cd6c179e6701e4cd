/*
 * Fetches course card data with one GET on a background thread. It then hands the response string
 * to the callback's onCourseCardFetched on the main thread, or null if any exception was thrown.
 */
package core.pelviria.course_card;

import android.os.AsyncTask;

import core.pelviria.utils.ApiClient;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaUtils;

class CourseCardFetchTask extends AsyncTask<String, Void, String> {

    private CourseCardCallback callback;

    public CourseCardFetchTask(CourseCardCallback cb){
        this.callback = cb;
    }

    @Override
    protected String doInBackground(String... url) {

        try {
            // Only the first URL is used. Calling execute with no URL throws inside the try, so
            // the task delivers null.
            return ApiClient.INSTANCE.get(Application_Pelviria.getInstance(),url[0],true);
        } catch (Exception e) {
            PelviriaUtils.logException(e);
        }
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        if (callback!=null) {
            callback.onCourseCardFetched(result);
        }
    }
}
