/*
 * Sends a request for an administrator to create a new exam attempt for a user with the given
 * points and comment. The JSON body is posted on a background thread, and the raw response string
 * goes to a CreateAttemptCallback on the UI thread. A non-null response goes to onSuccess. A null
 * response, or an exception thrown in onSuccess, becomes onFailure with a null argument, and
 * cancellation calls onCancel.
 */
package core.pelviria.exams;

import android.os.AsyncTask;

import core.pelviria.utils.ApiClient;
import core.pelviria.utils.Application_Pelviria;

import org.json.JSONException;
import org.json.JSONObject;

import static core.pelviria.utils.PelviriaUtils.logException;
import static core.pelviria.utils.PelviriaUtils.mobileBaseUrl;

public class NewAttemptTask extends AsyncTask<String, String, String> {
    /**
     * Fixed at construction. All three result paths report to this one object.
     */
    private final CreateAttemptCallback<String, Object> callback;
    private int academyId;
    private int examId;
    private String comment;
    private boolean myDashboard;
    private int newPoints;
    private long userId;

    public NewAttemptTask(CreateAttemptCallback callback, int academyId, int examId, String comment, boolean myDashboard, int newPoints, long userId) {
        super();
        this.callback = callback;

        this.academyId = academyId;
        this.examId = examId;
        this.comment = comment;
        this.myDashboard = myDashboard;
        this.newPoints = newPoints;
        this.userId = userId;
    }

    /**
     * Unlike ExamHistoryTask, userId is always sent whatever myDashboard is. With org.json,
     * putting a null comment removes the key, so a null comment leaves it out of the body.
     */
    private JSONObject buildRequestJson(){
        JSONObject jo = new JSONObject();
        try {
            jo.put("academyId", academyId);
            jo.put("examId", examId);
            jo.put("comment", comment);
            // holisticDashboard is always false for requests from this task.
            jo.put("holisticDashboard", false);
            jo.put("myDashboard", myDashboard);
            jo.put("newPoints", newPoints);
            jo.put("userId", userId);
        } catch (JSONException e) {
            logException(e);
        }
        return jo;
    }

    @Override
    protected String doInBackground(String... params) {
        String jsonUrlNewAttemptByAdmin = mobileBaseUrl+"exams/panel/actions/actions.php?action=newExamAttemptByAdmin&page=dashboard";

        // The body is rebuilt from the fields when the task runs, so the values given to the
        // constructor are the ones sent.
        return ApiClient.INSTANCE.post(Application_Pelviria.getInstance(), jsonUrlNewAttemptByAdmin, 0, null, buildRequestJson().toString(), true);
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        try{
            // A null response counts as failure. Any non-null string, even an error reply from the
            // server, goes to onSuccess unparsed.
            if (result != null) 
                callback.onSuccess(this, result);
            else
                callback.onFailure(this, null);
        }catch(Exception e){
            callback.onFailure(this, null);
        }
    }

    @Override
    protected void onCancelled() {
        // The callback is told before super runs, and onPostExecute is not called for a cancelled
        // task.
        callback.onCancel(this);
        super.onCancelled();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
