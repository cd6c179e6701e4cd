/*
 * Sends a request in the background to restore one exam attempt on the server and reports the
 * outcome to a callback on the main thread. The constructor captures the identifiers.
 * doInBackground turns them into a JSON body and posts it. onPostExecute sends a non-null response
 * to onSuccess with the attempt id and a null one to onFailure. A cancelled task calls onCancel
 * instead.
 */
package core.pelviria.exams;

import android.os.AsyncTask;

import core.pelviria.utils.ApiClient;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class RestoreExamAttemptTask extends AsyncTask<String, String, String> {

    /**
     * Each callback call receives the task itself, so one handler can tell several running tasks
     * apart.
     */
    private final CategoriesResponse<String, Object> callback;
    private long attemptId;
    private int academyId, examId;
    private long userId;
    private boolean myDashboard;

    public RestoreExamAttemptTask(CategoriesResponse callback, int academyId, long attemptId, int examId, boolean myDashboard, long userId) {
        this.callback = callback;
        this.academyId = academyId;
        this.attemptId = attemptId;
        this.examId = examId;
        this.myDashboard = myDashboard;
        this.userId = userId;
    }

    @Override
    protected String doInBackground(String... strings) {
        String url = PelviriaUtils.mobileBaseUrl + "exams/panel/actions/actions.php?action=restoreExamAttemptByAdmin&page=dashboard";
        // The body is sent as a JSON string built from the fields captured in the constructor.
        return ApiClient.INSTANCE.post(Application_Pelviria.getInstance(), url, 0, null, buildRequestBody().toString(),true);
    }

    private JSONObject buildRequestBody() {
        JSONObject requestObject = new JSONObject();
        try {
            requestObject.put("academyId", academyId);
            requestObject.put("attemptId",attemptId);
            requestObject.put("examId",examId);
            // holisticDashboard is always sent as false, while myDashboard comes from the caller.
            requestObject.put("holisticDashboard",false);
            requestObject.put("myDashboard",myDashboard);
            requestObject.put("userId",userId);
        } catch (JSONException e) {
            PelviriaUtils.logException(e);
        }

        return requestObject;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);

        // Any exception thrown inside onSuccess is caught and turned into an onFailure call, so a
        // handler can get a failure after its success handling has started.
        try {
            if (result != null)
                callback.onSuccess(this, result,attemptId);
            else
                callback.onFailure(this, null);
        } catch (Exception e) {
            callback.onFailure(this, null);
        }
    }

    @Override
    protected void onCancelled() {
        // When the task is cancelled, AsyncTask runs this instead of onPostExecute, so the
        // callback gets onCancel and no success or failure.
        callback.onCancel(this);
        super.onCancelled();
    }
}
