/*
 * Asks the server to start or resume an exam in the background and hands the raw response, with
 * the resume flag, to a callback. The action goes in the URL query, and the password and dropdown
 * choice are sent as optional parameters. Any exception during the request leads to a null result.
 */
package core.pelviria.exams;

import android.os.AsyncTask;

import core.pelviria.utils.ApiClient;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaUtils;

import java.util.HashMap;

public class StartExamTask extends AsyncTask<String, Void, String> {

    private final int examId;
    private final String examAction;
    private final ExamStartCallback callback;
    private final boolean resume;
    private final boolean usePassword;
    private final String password;
    private final String dropdownOption;

    StartExamTask(int examId, String examAction, ExamStartCallback callback, boolean resume, boolean usePassword, String password, String dropdownOption) {
        this.examId = examId;
        this.callback = callback;
        this.examAction = examAction;
        this.resume = resume;
        this.usePassword = usePassword;
        this.password = password;
        this.dropdownOption = dropdownOption;
    }

    @Override
    protected String doInBackground(String... strings) {
        // resume overrides examAction: with resume true and examAction "start", the URL carries
        // "resume".
        String action = resume ? "resume" : examAction;
        String url = PelviriaUtils.mobileBaseUrl + "mobile/exams2.php?action=start_exam&exam_id=" + examId + "&exam_action=" + action;
        try {
            HashMap<String, String> urlParameters = new HashMap<>();
            // The password is included only when usePassword is set, whatever its value.
            if (usePassword) {
                urlParameters.put("exam_password", password);
            }

            // A null or empty dropdown choice is left out, so the map may be empty.
            if (dropdownOption != null && dropdownOption.length() > 0) {
                urlParameters.put("dropdownOption", dropdownOption);
            }
            return ApiClient.INSTANCE.post(Application_Pelviria.getInstance(), url, 1, urlParameters, null, true);
        } catch (Exception E) {

        }
        // Reached only when the post throws, and the callback then gets null.
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);

        PelviriaUtils.logMessage(result);

        // The callback must handle a null result. The resume flag is passed back so it knows which
        // kind of request this answers.
        callback.onExamStartResponse(result,resume);
    }
}
