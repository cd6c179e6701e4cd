/*
 * Sends a new point total and a comment for one exam attempt to the server in the background, then
 * reports to an EditAttemptCallback on the UI thread. It follows the same flow as the attempt
 * delete task. The constructor stores the values, doInBackground posts them as JSON to the
 * editExamAttemptPoints action, and the reply or a cancellation goes to the callback.
 */
package core.pelviria.exams;

import android.os.AsyncTask;

import core.pelviria.utils.ApiClient;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class EditExamAttemptPointsTask extends AsyncTask<String, String, String> {

    private final EditAttemptCallback<String, Object> listener;

    private long attemptId;
    private int examId;
    private int academyId;
    private boolean myDashboard;
    private long userId;
    private String comment;
    private int newPoints;

    /**
     * Arguments are stored as given with no checks. Their order is alphabetical, matching the key
     * order of the request body, so comment comes before examId and newPoints before userId.
     */
    public EditExamAttemptPointsTask(EditAttemptCallback listener,
                                     int academyId,
                                     long attemptId,
                                     String comment,
                                     int examId,
                                     boolean myDashboard,
                                     int newPoints,
                                     long userId) {

        this.listener = listener;

        this.academyId = academyId;
        this.attemptId = attemptId;
        this.comment = comment;
        this.examId = examId;
        this.myDashboard = myDashboard;
        this.newPoints = newPoints;
        this.userId = userId;
    }

    /**
     * A null comment is still passed to put, which in org.json removes the key instead of storing
     * null, so the body is then sent without a comment key.
     */
    private JSONObject buildRequestBody() {
        JSONObject param = new JSONObject();
        try {
            param.put("academyId", academyId);
            param.put("attemptId", attemptId);
            param.put("comment", comment);
            param.put("examId", examId);
            param.put("holisticDashboard", false);
            param.put("myDashboard", myDashboard);
            param.put("newPoints", newPoints);
            param.put("userId", userId);
        } catch (JSONException e) {
            PelviriaUtils.logException(e);
        }
        return param;
    }

    @Override
    protected String doInBackground(String... params) {

        String url = PelviriaUtils.mobileBaseUrl + "exams/panel/actions/actions.php?action=editExamAttemptPoints&page=dashboard";

        return ApiClient.INSTANCE.post(Application_Pelviria.getInstance(), url, 0, null, buildRequestBody().toString(), true);
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);

        // Only a null reply is treated as failure. onSuccess gets the raw reply string without the
        // attempt id, and an exception thrown from it is turned into onError.
        try {
            if (result != null) {
                listener.onSuccess(this, result);
            } else {
                listener.onError(this, null);
            }
        } catch (Exception e) {
            listener.onError(this, null); // The error is null
        }
    }

    @Override
    protected void onCancelled() {
        listener.onCancel(this);
        super.onCancelled();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
