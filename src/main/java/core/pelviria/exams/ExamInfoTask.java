/*
 * Fetches an exam's info with a GET request off the UI thread. It then passes the raw reply, which
 * may be null, to an ExamInfoListener on the UI thread.
 */
package core.pelviria.exams;

import android.os.AsyncTask;

import core.pelviria.utils.ApiClient;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaUtils;

public class ExamInfoTask extends AsyncTask<Void, Void, String> {

    private int examId;
    private ExamInfoListener listener;

    ExamInfoTask(int examId, ExamInfoListener listener) {
        this.examId = examId;
        this.listener = listener;
    }

    @Override
    protected String doInBackground(Void... params) {
        String url = PelviriaUtils.mobileBaseUrl + "mobile/exams2.php?action=get_info&exam_id=" + this.examId;
        return ApiClient.INSTANCE.get(Application_Pelviria.getInstance(), url, true);
    }

    /**
     * Without a listener the reply is dropped, and nothing here parses the reply or reports a
     * cancellation.
     */
    @Override
    protected void onPostExecute(String result) {
        if (this.listener != null) {
            this.listener.onExamInfoLoaded(result);
        }
    }
}
