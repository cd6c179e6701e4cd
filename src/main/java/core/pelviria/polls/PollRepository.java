/*
 * Runs the poll network calls off the main thread with AsyncTask and hands the results back
 * through LiveData or a callback. loadDropdowns and loadStats each create a MutableLiveData and
 * start a task. The task builds its request in onPreExecute, fetches the raw string through
 * ApiClient in doInBackground, parses it, and posts the parsed object in onPostExecute.
 * PollActionTask instead sends a JSON body and reports to a PollTaskCallback on the main thread.
 * The returned LiveData starts with no value, so observers see something only after the request
 * finishes.
 */
package core.pelviria.polls;

import android.os.AsyncTask;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import core.pelviria.utils.ApiClient;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PollRepository {

    /**
     * Returns at once; the LiveData gets its single value when the POST completes. The arguments
     * become the form fields built in PollFiltersTask.onPreExecute.
     */
    public static LiveData<PollDropdowns> loadDropdowns(long acadId, int page, String pageName, int type, int sAboveUnit, int sUnit, int sJob, boolean init) {
        MutableLiveData<PollDropdowns> result = new MutableLiveData<>();
        PollFiltersTask task = new PollFiltersTask(acadId, page, pageName, type, sAboveUnit, sUnit,sJob,init, result);
        task.execute();
        return result;
    }

    /**
     * Same pattern as loadDropdowns but with a GET. A null or unparsable response posts null,
     * which observers must handle.
     */
    public static LiveData<PollResults> loadStats(long acadId, int pollId, int unitId) {
        MutableLiveData<PollResults> result = new MutableLiveData<>();
        PollStatsTask task = new PollStatsTask(acadId, pollId, unitId, result);
        task.execute();
        return result;
    }

    public static class PollStatsTask extends AsyncTask<String, Void, PollResults> {

        private MutableLiveData<PollResults> result;
        /**
         * Built in onPreExecute, which AsyncTask runs before doInBackground, so the request always
         * uses the URL carrying pollId and unitId.
         */
        private String url = "";
        private int pollId;
        private int unitId;

        PollStatsTask(long acadId, int pollId, int unitId, MutableLiveData<PollResults> result) {
            this.pollId = pollId;
            this.unitId = unitId;
            this.result = result;
        }

        @Override
        protected PollResults doInBackground(String... params) {
            ApiClient apiClient = ApiClient.INSTANCE;
            String resultString = apiClient.get(Application_Pelviria.getInstance(), url, true);
            PelviriaUtils.logMessage(resultString);
            return PollResults.parse(resultString);
        }

        @Override
        protected void onPostExecute(PollResults pollResults) {
            // postValue queues delivery of the parsed results to observers on the main thread.
            result.postValue(pollResults);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Example: pollId 12 and unitId 4 append
            // mobile/polls.php?action=getStats&pollId=12&unitId=4 to the base URL.
            url = PelviriaUtils.mobileBaseUrl + "mobile/polls.php?action=getStats&pollId=" + pollId + "&unitId=" + unitId;
        }

    }

      public static class PollFiltersTask extends AsyncTask<String, Void, PollDropdowns> {

        private MutableLiveData<PollDropdowns> result;
        private String url;
        private long academyId;
        private int page;
        private String pageName;
        private int type;
        private int sAboveUnit;
        private int sUnit;
          private int sJob;
        private boolean init;

        /**
         * Form fields for the POST, filled in onPreExecute rather than in the constructor;
         * doInBackground ignores its varargs and posts this map.
         */
        private HashMap<String, String> params;

        public PollFiltersTask(long academyId, int page, String pageName, int type, int sAboveUnit, int sUnit,int sJob, boolean init, MutableLiveData<PollDropdowns> result) {
            this.url = PelviriaUtils.mobileBaseUrl + "academies/panel/organize/dropdowns.php";
            this.params = new HashMap<>();
            this.academyId = academyId;
            this.page = page;
            this.pageName = pageName;
            this.type = type;
            this.sAboveUnit = sAboveUnit;
            this.sUnit = sUnit;
            this.sJob = sJob;
            this.init = init;
            this.result = result;
        }

        @Override
        protected PollDropdowns doInBackground(String... params) {
            ApiClient apiClient = ApiClient.INSTANCE;
            // this.params is required here because the varargs parameter of doInBackground shadows
            // the field of the same name.
            String resultString = apiClient.post(Application_Pelviria.getInstance(), url, 1, this.params, null, true);
            return PollDropdowns.parse(resultString);
        }

        @Override
        protected void onPostExecute(PollDropdowns filter) {
            result.postValue(filter);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The membersType field is sent from page, while the page field carries pageName; the
            // sDropDowns values use bracketed keys so they group under one name.
            params.put("academyId", String.valueOf(academyId));
            params.put("page", pageName);
            params.put("membersType", String.valueOf(page));
            params.put("sDropDowns[sType]", String.valueOf(type));
            params.put("sDropDowns[sAboveUnit]", String.valueOf(sAboveUnit));
            params.put("sDropDowns[sUnit]", String.valueOf(sUnit));
            params.put("sDropDowns[sJob]", String.valueOf(sJob));
            // Booleans go out as the text true or false.
            params.put("init", Boolean.toString(init));
        }
    }

    /**
     * Posts one poll action, such as deleteAnswer from the results screen, and reports back
     * through the callback. questionId and answerId are echoed to onSuccess, so the caller knows
     * which answer the request was for.
     */
    public static class PollActionTask extends AsyncTask<String, String, String> {
        private final PollTaskCallback<String, Object> callback;
        private long acadId;
        private String action;
        private int pollId;
        private int questionId;
        private int answerId;

        public PollActionTask(PollTaskCallback callback, long acadId, String action, int pollId, int questionId, int answerId) {
            this.callback = callback;
            this.acadId = acadId;
            this.action = action;
            this.pollId = pollId;
            this.questionId = questionId;
            this.answerId = answerId;
        }

        /**
         * Builds the JSON body. A JSONException is only logged, and the object is returned with
         * whatever fields were put before it.
         */
        private JSONObject buildActionJson() {
            JSONObject json = new JSONObject();
            try {
                json.put("acadId", acadId);
                json.put("action", action);
                json.put("pollId", pollId); //actual poll id
                json.put("questionId", questionId); //current question id
                json.put("answerId", answerId); //current answer id
            } catch (JSONException e) {
                PelviriaUtils.logException(e);
            }
            return json;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            String url = PelviriaUtils.mobileBaseUrl + "Polls/actions.php?";
            // Posts the JSON text as the body with no form map, whereas PollFiltersTask posts a
            // form map and no body.
            return ApiClient.INSTANCE.post(Application_Pelviria.getInstance(), url, 0, null, buildActionJson().toString(), true);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            try {
                // A null response counts as failure. An exception thrown by the success handler is
                // also turned into onFailure, so a callback error never escapes the task.
                if (result == null) {
                    callback.onFailure(this, null);
                } else {
                    callback.onSuccess(this, result, questionId, answerId);
                }
            } catch (final Exception e) {
                callback.onFailure(this, null);
            }
        }

        @Override
        protected void onCancelled() {
            // AsyncTask skips onPostExecute after cancellation, so onCancel takes the place of
            // success or failure.
            callback.onCancel(this);
            super.onCancelled();
        }
    }



    /**
     * Data is the response type and Error the failure payload; PollActionTask passes null as the
     * error in every failure path.
     */
    public interface PollTaskCallback<Data, Error> {

        void onSuccess(AsyncTask task, Data data, int questionId, int answerId);

        void onFailure(AsyncTask task, Error error);

        void onCancel(AsyncTask task);
    }
}
