/*
 * Runs the privacy settings network calls on background AsyncTasks and hands each result back
 * through LiveData. The settings fetch and the two boolean saves post to one actions endpoint and
 * pick the operation with an "action" parameter, while the birthdate save posts to a separate
 * settings endpoint. Each task is given its MutableLiveData when it is built and posts its outcome
 * once the request finishes, so observers get one value per call. In each task, a caught failure
 * is reported by posting null.
 */
package core.pelviria.settings.my_settings;

import android.os.AsyncTask;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.ApiClient;
import core.pelviria.utils.PelviriaUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class PrivacySettingsRepository {
    /**
     * Each call starts its own background task and returns new LiveData. The fetch posts null on
     * any failure. The save tasks post null on failure and post the sent value on success.
     */
    public static LiveData<PrivacySettings> fetchPrivacySettings(long acadId) {
        MutableLiveData<PrivacySettings> resultData = new MutableLiveData<>();
        new PrivacySettingsFetchTask(acadId, resultData).execute();
        return resultData;
    }

    /**
     * The two save methods differ only in the action name sent.
     */
    public static LiveData<Boolean> saveAnonymous(long acadId, String val) {
        MutableLiveData<Boolean> resultData = new MutableLiveData<>();
        new BooleanSettingTask(acadId, val, "saveAnonymous", resultData).execute();
        return resultData;
    }

    public static LiveData<Boolean> saveLeaderboard(long acadId, String val) {
        MutableLiveData<Boolean> resultData = new MutableLiveData<>();
        // val is sent verbatim, and the screen passes "true" or "false".
        new BooleanSettingTask(acadId, val, "saveLeaderboard", resultData).execute();
        return resultData;
    }

    static class BooleanSettingTask extends AsyncTask<String, Void, Boolean> {
        /**
         * Built per task instance from the base URL current at construction.
         */
        String url = PelviriaUtils.mobileBaseUrl + "user/settings/ajax/actions.php";
        private final long acadId;
        private final String val;
        private final String action;
        private final MutableLiveData<Boolean> resultLiveData;

        BooleanSettingTask(long acadId, String val, String action, MutableLiveData<Boolean> resultLiveData) {
            this.acadId = acadId;
            this.val = val;
            this.action = action;
            this.resultLiveData = resultLiveData;
        }

        @Override
        protected Boolean doInBackground(String... strings) {
            HashMap<String, String> params = new HashMap<>();
            // An academy id of 0 leaves the parameter out.
            if(acadId != 0)
                params.put("acadId", String.valueOf(acadId));
            params.put("action", action);
            params.put("val", val);

            try {
                // The response text is discarded.
                ApiClient.INSTANCE.post(Application_Pelviria.getInstance(), url, 1, params, null, true);
            } catch (Exception e) {
                PelviriaUtils.logException(e);
                return null;
            }

            // The response body is ignored, and success means the request did not throw.
            return Boolean.parseBoolean(val);
        }

        @Override
        protected void onPostExecute(Boolean success) {
            resultLiveData.postValue(success);
        }
    }


    static class PrivacySettingsFetchTask extends AsyncTask<String, Void, PrivacySettings> {
        String url = PelviriaUtils.mobileBaseUrl + "user/settings/ajax/actions.php";
        private final long acadId;
        private final MutableLiveData<PrivacySettings> resultLiveData;

        PrivacySettingsFetchTask(long acadId, MutableLiveData<PrivacySettings> resultLiveData) {
            this.acadId = acadId;
            this.resultLiveData = resultLiveData;
        }

        @Override
        protected PrivacySettings doInBackground(String... strings) {
            HashMap<String, String> params = new HashMap<>();
            if(acadId != 0)
                params.put("acadId", String.valueOf(acadId));
            params.put("action", "getPrivacySettings");

            try {
                String resultStr = ApiClient.INSTANCE.post(Application_Pelviria.getInstance(), url, 1, params, null, true);
                // A null or non-JSON response makes the JSONObject constructor throw, which the
                // catch below turns into a posted null.
                return PrivacySettings.fromJson(new JSONObject(resultStr));
            } catch (Exception e) {
                PelviriaUtils.logException(e);
                return null;
            }
        }

        @Override
        protected void onPostExecute(PrivacySettings privacySettings) {
            resultLiveData.postValue(privacySettings);
        }
    }

    /**
     * Only a null pointer is caught, and any other exception thrown by the request goes uncaught.
     * An empty response is reported as null, and a cancelled task also posts null.
     */
    static class BirthdateSaveTask extends AsyncTask<String, Void, String> {
        private MutableLiveData<String> resultLiveData;
        private long birthdate;

        BirthdateSaveTask(MutableLiveData<String> resultLiveData, long birthdate) {
            this.resultLiveData = resultLiveData;
            this.birthdate = birthdate;
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // Unlike the other tasks, no academy id is sent, and the birthdate goes as a
                // decimal count of seconds, as the birthdate screen supplies it.
                String url = PelviriaUtils.mobileBaseUrl + "mobile/settings.php?";
                HashMap<String, String> postParams = new HashMap<>();

                postParams.put("action", "set_birthdate");
                postParams.put("birthdate", String.valueOf(birthdate));

                String result = ApiClient.INSTANCE.post(Application_Pelviria.getInstance(), url, 1, postParams, null, true);
                // An empty body is mapped to null, so the observer sees the same value for an
                // empty reply as for a caught failure.
                if (result != null && !result.equalsIgnoreCase("")) {
                    return result;

                } else {
                    return null;
                }

            } catch (NullPointerException ex) {
                PelviriaUtils.logException(ex);
                return null;
            }
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            resultLiveData.postValue(response);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            // Posting null on cancel still delivers a value, so an observer that re-enables its
            // Save button on any response is not left waiting.
            resultLiveData.postValue(null);
        }

    }
}
