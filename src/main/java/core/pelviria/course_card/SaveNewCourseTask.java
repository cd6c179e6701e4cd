/*
 * Runs a create-course POST in the background and parses the answer with CourseInfo.parseWrapped.
 * The callback is told to reset before the request starts, and then it receives the parsed course,
 * whatever parseWrapped returned.
 */
package core.pelviria.course_card;

import android.os.AsyncTask;

import core.pelviria.utils.ApiClient;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaUtils;

/**
 * Posts a new course. The first execute() argument is the POST body. The created course goes to
 * onItemAdded, and onDataReset fires first on the UI thread.
 */
class SaveNewCourseTask extends AsyncTask<String, Void, CourseInfo> {

    private CourseCardCallback callback;

    public SaveNewCourseTask(CourseCardCallback callback) {
        this.callback = callback;
    }

    @Override
    protected CourseInfo doInBackground(String... params) {
        String url = PelviriaUtils.mobileBaseUrl + "mobile/course_edit.php?action=create_course";
        // execute() must be given at least one string, or reading params[0] throws.
        String content = ApiClient.INSTANCE.post(Application_Pelviria.getInstance(), url, 0, null, params[0], true);
        return CourseInfo.parseWrapped(content);
    }

    @Override
    protected void onPostExecute(CourseInfo info) {
        // With a null callback the task still posts, but its result is dropped.
        if (callback != null) {
            callback.onItemAdded(info);
        }
    }

    @Override
    protected void onPreExecute() {
        if (callback != null) {
            callback.onDataReset();
        }
    }
}
