/*
 * Deletes one exam attempt on the server in the background and reports the outcome to an
 * AttemptDeleteListener on the UI thread. The constructor captures the ids and the dashboard flag.
 * doInBackground posts them as a JSON body to the deleteExamAttempt action, and onPostExecute or
 * onCancelled passes the outcome to the listener.
 */
package core.pelviria.exams;

import android.os.AsyncTask;

import core.pelviria.utils.ApiClient;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class DeleteExamAttemptTask extends AsyncTask<String, String, String> {

    private final AttemptDeleteListener<String, Object> listener;

    private long attemptId;
    private int examId;
    private int academyId;
    private boolean myDashboard;
    private long userId;

    public DeleteExamAttemptTask(AttemptDeleteListener listener, int academyId, long attemptId, int examId, boolean myDashboard, long userId) {
        this.listener = listener;

        this.academyId = academyId;
        this.attemptId = attemptId;
        this.examId = examId;
        this.myDashboard = myDashboard;
        this.userId = userId;
    }

    /**
     * holisticDashboard is always sent as false. A JSONException is only logged, so the body can
     * go out with fewer keys.
     */
    private JSONObject buildRequestBody() {
        JSONObject param = new JSONObject();
        try {
            param.put("academyId", academyId);
            param.put("attemptId", attemptId);
            param.put("examId", examId);
            param.put("holisticDashboard", false);
            param.put("myDashboard", myDashboard);
            param.put("userId", userId);
        } catch (JSONException e) {
            PelviriaUtils.logException(e);
        }
        return param;
    }

    @Override
    protected String doInBackground(String... params) {

        String url = PelviriaUtils.mobileBaseUrl + "exams/panel/actions/actions.php?action=deleteExamAttempt&page=dashboard";

        return ApiClient.INSTANCE.post(Application_Pelviria.getInstance(), url, 0, null, buildRequestBody().toString(), true);
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);

        // A null reply counts as failure, and on success the attemptId is passed back along with
        // the raw reply. If onSuccess itself throws, the catch also reports onError.
        try {
            if (result != null) {
                listener.onSuccess(this, result, attemptId);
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
