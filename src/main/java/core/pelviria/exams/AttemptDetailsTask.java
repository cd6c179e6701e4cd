/*
 * Posts an exam id, user id and attempt id as JSON to the exam attempt endpoint on a background
 * thread, then hands the raw response string to an AttemptDetailsCallback on the UI thread. A
 * non-null response goes to onSuccess. A null response, or an exception thrown while onSuccess
 * runs, is reported through onFailure with a null argument. Cancelling the task reports through
 * onCancel instead.
 */
package core.pelviria.exams;

import android.os.AsyncTask;

import core.pelviria.utils.ApiClient;
import core.pelviria.utils.Application_Pelviria;

import org.json.JSONException;
import org.json.JSONObject;

import static core.pelviria.utils.PelviriaUtils.logException;
import static core.pelviria.utils.PelviriaUtils.mobileBaseUrl;

public class AttemptDetailsTask extends AsyncTask<String, String, String> {
    private AttemptDetailsCallback<String, String> callback;
    private int examId;
    private long userId;
    private long attemptId;

    AttemptDetailsTask(AttemptDetailsCallback callback, int examId, long userId, long attemptId) {
        super();
        this.callback = callback;       
        this.examId = examId;
        this.userId = userId;
        this.attemptId = attemptId;
    }
    
    /**
     * The keys are sent exactly as written and mix two styles ("exam_id", "user_id", "attemptId").
     * A JSONException is only logged, so the body sent may be a partly filled object.
     */
    private JSONObject buildRequestJson(){
        JSONObject jo = new JSONObject();
        try {
            jo.put("exam_id", examId);
            jo.put("user_id", userId);
            jo.put("attemptId", attemptId);
        } catch (JSONException e) {
            logException(e);
        }
        return jo;
    }

    @Override
    protected String doInBackground(String... params) {
        String jsonUrlAttemptDetails = mobileBaseUrl+"mobile/exams2.php?action=dashboard_get_exam_attempt";
        
        return ApiClient.INSTANCE.post(Application_Pelviria.getInstance(), jsonUrlAttemptDetails, 0, null, buildRequestJson().toString(), true);
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // An exception thrown inside onSuccess is caught and followed by onFailure, so one
        // response can reach both callback methods.
        try{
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
        // After cancel, AsyncTask calls onCancelled instead of onPostExecute, so the callback gets
        // exactly one of onCancel or the success/failure path.
        callback.onCancel(this);
        super.onCancelled();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

}
