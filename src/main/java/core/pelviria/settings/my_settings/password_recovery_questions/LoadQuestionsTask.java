/*
 * Fetches the question pool and the user's current selection in the background. doInBackground
 * posts a JSON body with the academy id, the user id and an answering flag through ApiClient.
 * QuestionPool.parse turns the reply into a pool, or into null if parsing fails. onPostExecute
 * then reports success or failure to the listener on the main thread, and cancellation goes to
 * onCancel.
 */
package core.pelviria.settings.my_settings.password_recovery_questions;

import android.os.AsyncTask;

import core.pelviria.utils.ApiClient;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class LoadQuestionsTask extends AsyncTask<String, String, QuestionPool> {
    private final QuestionsTaskListener<QuestionPool, Object> listener;
    private String acadId, userId;

    public LoadQuestionsTask(QuestionsTaskListener listener, String acadId, String userId) {
        this.listener = listener;
        this.acadId = acadId;
        this.userId = userId;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    private JSONObject buildParams(){
        JSONObject params = new JSONObject();
        try {
            params.put("acadId", acadId);
            // The answering flag is always sent as true for this request.
            params.put("answering", true);
            params.put("userId", userId);
        } catch (JSONException e) {
            PelviriaUtils.logException(e);
        }
        return params;
    }

    @Override
    protected QuestionPool doInBackground(String... params) {
        String url = PelviriaUtils.mobileBaseUrl + "ajax/questions/actions.php?action=getPasswordRecoveryQuestions";
        final String res = ApiClient.INSTANCE.post(Application_Pelviria.getInstance(), url, 0, null, buildParams().toString(), true);
        // parse returns null for a missing or malformed reply, and onPostExecute turns that null
        // into onFailure.
        return QuestionPool.parse(res);
    }

    @Override
    protected void onPostExecute(QuestionPool pool) {
        super.onPostExecute(pool);

        // An exception thrown by the listener's onSuccess is caught and reported as a failure, so
        // the same listener can get onSuccess and then onFailure.
        try {
            if (pool != null) {
                listener.onSuccess(this, pool);
            } else {
                listener.onFailure(this, null);
            }
        } catch (Exception e) {
            listener.onFailure(this, null);
        }
    }

    @Override
    protected void onCancelled() {
        listener.onCancel(this);
        super.onCancelled();
    }
}
