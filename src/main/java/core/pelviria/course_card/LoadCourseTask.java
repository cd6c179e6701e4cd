/*
 * Sends one POST off the UI thread, with the course id in the query string and the summary's JSON
 * as the body, then reports on the UI thread through the callback: onResult after a normal finish,
 * or onCancelled instead when the task was cancelled.
 */
package core.pelviria.course_card;

import android.os.AsyncTask;

import core.pelviria.utils.ApiClient;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaUtils;

/**
 * Saves a course's steps configuration and hands the raw answer (null on failure) to onResult.
 */
class LoadCourseTask extends AsyncTask<Void, Void, String> {

    private int courseId;
    private ConfigSummary configSummary;
    private StringTaskCallback<String, Object> callback;

    LoadCourseTask(int courseId, ConfigSummary configSummary, StringTaskCallback<String, Object> callback) {
        this.courseId = courseId;
        this.configSummary = configSummary;
        this.callback = callback;
    }

    @Override
    protected String doInBackground(Void... voids) {
        try {
            String url = PelviriaUtils.mobileBaseUrl + "mobile/course_edit.php?action=save_steps_configuration&courseId=" + courseId;
            // The JSON is built here on the background thread, and a failure while building it is
            // caught below just like a network failure.
            return ApiClient.INSTANCE.post(Application_Pelviria.getInstance(), url, 0, null, configSummary.toJson().toString(), true);
        } catch (Exception e) {
            PelviriaUtils.logException(e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(String content) {
        callback.onResult(this, content);
    }

    @Override
    protected void onCancelled() {
        callback.onCancelled(this);
    }
}
