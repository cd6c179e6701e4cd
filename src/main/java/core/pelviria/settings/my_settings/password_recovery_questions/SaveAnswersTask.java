/*
 * Sends the user's chosen recovery questions, their answers and the current password to the server
 * in the background, then hands the raw reply to the listener. buildBody turns each QuestionAnswer
 * into a question/answer pair in list order, and doInBackground posts that body through ApiClient.
 * onPostExecute maps a non-null reply to onSuccess and a null one to onFailure, and cancellation
 * goes to onCancel.
 */
package core.pelviria.settings.my_settings.password_recovery_questions;

import android.os.AsyncTask;

import core.pelviria.utils.ApiClient;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SaveAnswersTask extends AsyncTask<String, String, String> {
    private final QuestionsTaskListener<String, Object> listener;
    private String acadId, userId, password;
    /**
     * Holds the same list object the activity edits; the body reflects its contents at the moment
     * doInBackground calls buildBody.
     */
    private ArrayList<QuestionAnswer> answers;

    public SaveAnswersTask(QuestionsTaskListener listener, String acadId, String userId, String password, ArrayList<QuestionAnswer> answers) {
        this.listener = listener;
        this.acadId = acadId;
        this.userId = userId;
        this.password = password;
        this.answers = answers;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    private JSONObject buildBody(){
        JSONObject body = new JSONObject();
        try {
            JSONArray questions = new JSONArray();
            // List order is kept; for example, two slots with ids 3 and 5 give
            // [{"question":3,"answer":"…"},{"question":5,"answer":"…"}].
            for(int i = 0; i < answers.size(); i++) {
                JSONObject question = new JSONObject();
                question.put("question", answers.get(i).getQuestionId());
                question.put("answer",answers.get(i).getAnswer());
                questions.put(question);
            }
            body.put("acadId", acadId);
            body.put("userId", userId);
            body.put("password", password);
            body.put("questions", questions);
        } catch (JSONException e) {
            PelviriaUtils.logException(e);
        }
        return body;
    }

    @Override
    protected String doInBackground(String... params) {
       String url = PelviriaUtils.mobileBaseUrl + "ajax/questions/actions.php?action=saveUserPasswordRecoveryAnswers";
        // The reply string is returned untouched; the activity parses its status and message.
        return ApiClient.INSTANCE.post(Application_Pelviria.getInstance(), url, 0, null, buildBody().toString(), true);
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);

        // An exception thrown from onSuccess is caught and also reported as onFailure.
        try {
            if (result != null) {
                listener.onSuccess(this, result);
            } else {
                listener.onFailure(this,null);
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
