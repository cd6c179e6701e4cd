/*
 * Fetches one course's steps configuration off the main thread and reports back through a
 * TaskCallback. The callback gets onResult with the parsed summary, onSuccess with null when the
 * fetch or the parse failed, and onCancelled when the task was cancelled. Each call passes the
 * task itself, so the receiver can tell which request answered.
 */
package core.pelviria.course_card;

import android.os.AsyncTask;

import core.pelviria.utils.ApiClient;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaUtils;

/**
 * Loads a course's steps configuration. A failed request or unreadable answer ends in onSuccess
 * with no result, which the view model reports as an error.
 */
class CourseStatusTask extends AsyncTask<Void, Void, ConfigSummary> {

    private int courseId;
    private TaskCallback<ConfigSummary, Object> callback;

    CourseStatusTask(int courseId, TaskCallback<ConfigSummary, Object> callback) {
        this.courseId = courseId;
        this.callback = callback;
    }

    @Override
    protected ConfigSummary doInBackground(Void... voids) {
        String url = PelviriaUtils.mobileBaseUrl + "mobile/course_edit.php?action=get_steps_configuration&courseId=" + courseId;
        // A null body skips parsing and ends as a null result.
        String content = ApiClient.INSTANCE.get(Application_Pelviria.getInstance(), url, true);
        try {
            return content == null ? null : ConfigSummary.fromJson(content);
        } catch (Exception e) {
            PelviriaUtils.logException(e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(ConfigSummary summary) {
        if (summary == null) {
            callback.onSuccess(this, null);
        } else {
            callback.onResult(this, summary);
        }
    }

    @Override
    protected void onCancelled() {
        // AsyncTask calls this in place of onPostExecute after a cancel, so a cancelled task never
        // reaches onResult or onSuccess.
        callback.onCancelled(this);
    }
}
