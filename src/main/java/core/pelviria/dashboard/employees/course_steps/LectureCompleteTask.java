/*
 * Asks the server to record a lecture completion for a user and returns the updated progress. The
 * ids, the completion value and the lecture time go into the query of a GET request. The reply is
 * parsed by LectureProgressResult together with the progress type, which is never sent to the
 * server. As in the load task, onPostExecute reports success or failure to the callback on the
 * main thread, and onCancelled reports cancellation.
 */
package core.pelviria.dashboard.employees.course_steps;

import android.os.AsyncTask;

import core.pelviria.utils.ApiClient;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaUtils;

import java.util.HashMap;
import java.util.Map;

public class LectureCompleteTask extends AsyncTask<String, String, LectureProgressResult> {
    /**
     * Every value here except progressType is sent to the server; progressType is only copied into
     * the parsed result.
     */
    private int complete, courseId, lectureId, lectureTime, progressType;
    private long userId;
    private int academyId;
    private final TaskCallback<LectureProgressResult, Object> callback;
    private Map<String, String> translatedText = new HashMap<>();

    public LectureCompleteTask(int academyId, int complete, int courseId, int lectureId, int lectureTime, long userId, int progressType, TaskCallback<LectureProgressResult, Object> callback) {
        this.callback = callback;
        this.academyId = academyId;
        this.complete = complete;
        this.courseId = courseId;
        this.lectureId = lectureId;
        this.userId = userId;
        this.progressType = progressType;
        this.lectureTime = lectureTime;
    }

    @Override
    protected LectureProgressResult doInBackground(String... urls) {

        // For example, academy 5, complete 1, course 12, lecture 7, time 300 and user 40 give a
        // query ending in
        // "&academyId=5&complete=1&courseId=12&lectureId=7&lectureTime=300&userId=40".
        String post_data = PelviriaUtils.mobileBaseUrl + "academies/panel/organize/actions.php?action=completeLectureByAdmin&page=manage&academyId=" + academyId +
                "&complete=" + complete + "&courseId=" + courseId + "&lectureId=" + lectureId + "&lectureTime=" + lectureTime + "&userId=" + userId;

        String result = ApiClient.INSTANCE.get(Application_Pelviria.getInstance(), post_data, true);

        // A null reply, or one that is not a JSON object, gives a null result, which onPostExecute
        // reports as a failure.
        return LectureProgressResult.parseResult(result, progressType);
    }

    @Override
    protected void onPostExecute(LectureProgressResult progressResult) {
        super.onPostExecute(progressResult);

        try {
            if (progressResult != null)
                callback.onSuccess(this, progressResult);
            else
                callback.onFailure(this, null);
        } catch (Exception e) {
            callback.onFailure(this, null);
        }
    }

    @Override
    protected void onCancelled() {
        // Once the task is cancelled, the callback gets onTaskCancelled instead of onSuccess or
        // onFailure.
        callback.onTaskCancelled(this);
        super.onCancelled();
    }

}
