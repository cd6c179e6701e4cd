/*
 * Runs the vignette attempt requests in the background and hands each reply to the caller through
 * LiveData. Every public static method creates a fresh MutableLiveData, starts one task with its
 * arguments and returns the LiveData at once, before the request has finished. Each task POSTs its
 * ids as form fields to the attempts endpoint, with a different action query. It parses the JSON
 * reply into an ApiResponse and posts that to the LiveData. No state is shared between calls.
 * Tasks started with AsyncTask.execute run one at a time on a serial executor, so requests go out
 * in the order the methods are called.
 */
package core.pelviria.vignettes;

import android.os.AsyncTask;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaUtils;
import core.pelviria.utils.ApiClient;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SkillRating {
    /**
     * Starts an attempt by sending academyId, userId and vid to the attempt_init action, and
     * parses the reply's payload as ResultInfo.
     */
    static class AttemptInitTask extends AsyncTask<String, Void, ApiResponse<ResultInfo>> {
        /**
         * Built when the task object is created, so it uses whatever mobileBaseUrl holds at that
         * moment.
         */
        String url = PelviriaUtils.mobileBaseUrl + "academies/vignette/actions/attempts.php?action=attempt_init";
        private final long academyId;
        private final long userId;
        private final long vid;

        /**
         * Shared with the factory method that returned it; this task is the only writer and writes
         * to it once, from onPostExecute.
         */
        private final MutableLiveData<ApiResponse<ResultInfo>> result;

        public AttemptInitTask(long academyId, long userId, long vid, MutableLiveData<ApiResponse<ResultInfo>> result) {
            this.academyId = academyId;
            this.userId = userId;
            this.vid = vid;
            this.result = result;
        }

        /**
         * Runs on a worker thread and ignores its varargs, since every input comes from the
         * constructor. The post call blocks this thread until the reply arrives. Any exception
         * from the request, the JSON parsing or ApiResponse.parse is logged, and null is returned,
         * so observers get null instead of a response.
         */
        @Override
        protected ApiResponse<ResultInfo> doInBackground(String... strings) {
            Map<String, String> params = new HashMap<>();
            params.put("academyId", String.valueOf(academyId));
            params.put("userId", String.valueOf(userId));
            params.put("vid", String.valueOf(vid));
            try {
                String response = ApiClient.INSTANCE.post(Application_Pelviria.getInstance(), url, 1, params, null, true);
                return ApiResponse.parse(new JSONObject(response), ResultInfo.class);
            } catch (Exception e) {
                PelviriaUtils.logException(e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(ApiResponse<ResultInfo> response) {
            // This is delivered on the main thread, so the observers of result are called from there.
            result.postValue(response);
        }
    }

    /**
     * Fetches one section of an attempt: the same three ids as attempt_init plus the section
     * index, with the payload parsed as SectionResponse.
     */
    static class SectionFetchTask extends AsyncTask<String, Void, ApiResponse<SectionResponse>> {
        String url = PelviriaUtils.mobileBaseUrl + "academies/vignette/actions/attempts.php?action=get_section";
        private final long academyId;
        private final long userId;
        private final long vid;
        private final long index;

        private final MutableLiveData<ApiResponse<SectionResponse>> result;

        public SectionFetchTask(long academyId, long userId, long vid, long index, MutableLiveData<ApiResponse<SectionResponse>> result) {
            this.academyId = academyId;
            this.userId = userId;
            this.vid = vid;
            this.index = index;
            this.result = result;
        }

        /**
         * Works like AttemptInitTask.doInBackground. A failed request or parse is logged and
         * yields null, which onPostExecute still posts to observers.
         */
        @Override
        protected ApiResponse<SectionResponse> doInBackground(String... strings) {
            Map<String, String> params = new HashMap<>();
            params.put("academyId", String.valueOf(academyId));
            params.put("userId", String.valueOf(userId));
            params.put("vid", String.valueOf(vid));
            params.put("index", String.valueOf(index));
            try {
                String response = ApiClient.INSTANCE.post(Application_Pelviria.getInstance(), url, 1, params, null, true);
                return ApiResponse.parse(new JSONObject(response), SectionResponse.class);
            } catch (Exception e) {
                PelviriaUtils.logException(e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(ApiResponse<SectionResponse> response) {
            result.postValue(response);
        }
    }

    /**
     * Saves the answers and time for one section. The reply is read as a raw ApiResponse with no
     * typed payload.
     */
    static class SaveProgressTask extends AsyncTask<String, Void, ApiResponse> {
        String url = PelviriaUtils.mobileBaseUrl + "academies/vignette/actions/attempts.php?action=save_progress";
        private final long academyId;
        private final long userId;
        private final long vid;
        private final long sectionIndex;
        /**
         * Kept by reference and only read when doInBackground runs, so what gets sent is the map's
         * contents at that moment.
         */
        private final Map<Integer, Integer> answers;
        private final long sectionTime;

        private final MutableLiveData<ApiResponse> result;

        public SaveProgressTask(long academyId, long userId, long vid, long sectionIndex, Map<Integer, Integer> answers, long sectionTime, MutableLiveData<ApiResponse> result) {
            this.academyId = academyId;
            this.userId = userId;
            this.vid = vid;
            this.sectionIndex = sectionIndex;
            this.answers = answers;
            this.sectionTime = sectionTime;
            this.result = result;
        }

        @Override
        protected ApiResponse doInBackground(String... strings) {
            Map<String, String> params = new HashMap<>();
            params.put("academyId", String.valueOf(academyId));
            params.put("userId", String.valueOf(userId));
            params.put("vid", String.valueOf(vid));
            params.put("sectionIndex", String.valueOf(sectionIndex));
            // The section time goes out under the short key "sec", as the decimal string of the
            // long.
            params.put("sec", String.valueOf(sectionTime));

            // The answers are numbered 0..n-1 in the map's iteration order. For example, {5:2,
            // 9:0} gives userAnswers[0][id]=5 and userAnswers[0][answer]=2, then the same pair at
            // index 1. An empty map sends no answer keys at all.
            int counter = 0;
            for (Map.Entry<Integer, Integer> e : answers.entrySet()) {
                params.put("userAnswers[" + counter + "][id]", String.valueOf(e.getKey()));
                params.put("userAnswers[" + counter + "][answer]", String.valueOf(e.getValue()));
                counter++;
            }

            try {
                String response = ApiClient.INSTANCE.post(Application_Pelviria.getInstance(), url, 1, params, null, true);
                // No payload class is given, which matches the raw ApiResponse type that this task
                // returns.
                return ApiResponse.parse(new JSONObject(response), null);
            } catch (Exception e) {
                PelviriaUtils.logException(e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(ApiResponse response) {
            result.postValue(response);
        }
    }

    /**
     * Posts to the action named by the caller. The reply is parsed as VignetteDetail whatever the
     * action is.
     */
    static class ActionTask extends AsyncTask<String, Void, ApiResponse<VignetteDetail>> {
        String url = PelviriaUtils.mobileBaseUrl + "academies/vignette/actions/attempts.php?action=";
        private final String action;
        private final long academyId;
        private final long userId;
        private final long vid;
        private final MutableLiveData<ApiResponse<VignetteDetail>> result;

        /**
         * The action text is appended to the query as given: an action of "x" posts to
         * ...attempts.php?action=x.
         */
        public ActionTask(long academyId, long userId, long vid, String action, MutableLiveData<ApiResponse<VignetteDetail>> result) {
            this.action = action;
            this.academyId = academyId;
            this.userId = userId;
            this.vid = vid;
            this.result = result;
        }

        @Override
        protected ApiResponse<VignetteDetail> doInBackground(String... strings) {
            Map<String, String> params = new HashMap<>();
            params.put("academyId", String.valueOf(academyId));
            params.put("userId", String.valueOf(userId));
            params.put("vid", String.valueOf(vid));
            try {
                // The full URL is assembled here on each run, from the fixed prefix plus the
                // action.
                String response = ApiClient.INSTANCE.post(Application_Pelviria.getInstance(), url + action, 1, params, null, true);
                return ApiResponse.parse(new JSONObject(response), VignetteDetail.class);
            } catch (Exception e) {
                PelviriaUtils.logException(e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(ApiResponse<VignetteDetail> response) {
            result.postValue(response);
        }
    }

    /**
     * Finishes an attempt. Unlike the init, section, save and action tasks it sends only academyId
     * and vid, without userId.
     */
    static class AttemptFinishTask extends AsyncTask<String, Void, ApiResponse> {
        String url = PelviriaUtils.mobileBaseUrl + "academies/vignette/actions/attempts.php?action=attempt_finish";
        private final long academyId;
        private final long vid;

        private final MutableLiveData<ApiResponse> result;

        public AttemptFinishTask(long academyId, long vid, MutableLiveData<ApiResponse> result) {
            this.academyId = academyId;
            this.vid = vid;
            this.result = result;
        }

        @Override
        protected ApiResponse doInBackground(String... strings) {
            Map<String, String> params = new HashMap<>();
            params.put("academyId", String.valueOf(academyId));
            params.put("vid", String.valueOf(vid));
            try {
                String response = ApiClient.INSTANCE.post(Application_Pelviria.getInstance(), url, 1, params, null, true);
                return ApiResponse.parse(new JSONObject(response), null);
            } catch (Exception e) {
                PelviriaUtils.logException(e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(ApiResponse response) {
            result.postValue(response);
        }
    }

    /**
     * Requests the report for one attempt, sending academyId, vid and attemptId but no userId. The
     * payload is parsed as VignetteReport.
     */
    static class ReportFetchTask extends AsyncTask<String, Void, ApiResponse<VignetteReport>> {
        String url = PelviriaUtils.mobileBaseUrl + "academies/vignette/actions/attempts.php?action=get_report";
        private final long academyId;
        private final long vid;
        private final long attemptId;

        private final MutableLiveData<ApiResponse<VignetteReport>> result;

        public ReportFetchTask(long academyId, long vid, long attemptId, MutableLiveData<ApiResponse<VignetteReport>> result) {
            this.academyId = academyId;
            this.vid = vid;
            this.attemptId = attemptId;
            this.result = result;
        }

        @Override
        protected ApiResponse<VignetteReport> doInBackground(String... strings) {
            Map<String, String> params = new HashMap<>();
            params.put("academyId", String.valueOf(academyId));
            params.put("vid", String.valueOf(vid));
            params.put("attemptId", String.valueOf(attemptId));
            try {
                String response = ApiClient.INSTANCE.post(Application_Pelviria.getInstance(), url, 1, params, null, true);
                return ApiResponse.parse(new JSONObject(response), VignetteReport.class);
            } catch (Exception e) {
                PelviriaUtils.logException(e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(ApiResponse<VignetteReport> response) {
            result.postValue(response);
        }
    }

    /**
     * The returned LiveData holds no value until the task posts. Because LiveData keeps the last
     * posted value, an observer attached after the reply still receives it, including a null for a
     * failed request.
     */
    public static LiveData<ApiResponse<ResultInfo>> initAttempt(long academyId, long userId, long vid) {
        MutableLiveData<ApiResponse<ResultInfo>> result = new MutableLiveData<>();

        new AttemptInitTask(academyId, userId, vid, result).execute();

        return result;
    }

    /**
     * Same pattern as initAttempt. The result carries the section at the given index, or null if
     * the request or parse failed.
     */
    public static LiveData<ApiResponse<SectionResponse>> loadSection(long academyId, long userId, long vid, long index) {
        MutableLiveData<ApiResponse<SectionResponse>> result = new MutableLiveData<>();

        new SectionFetchTask(academyId, userId, vid, index, result).execute();

        return result;
    }

    /**
     * Answers map question id to answer value and is sent as the numbered userAnswers fields. The
     * caller should leave the map unchanged until the task has run, since it is read only then.
     */
    public static LiveData<ApiResponse> saveProgress(long academyId, long userId, long vid, long sectionIndex, Map<Integer, Integer> answers, long sectionTime) {
        MutableLiveData<ApiResponse> result = new MutableLiveData<>();

        new SaveProgressTask(academyId, userId, vid, sectionIndex, answers, sectionTime, result).execute();

        return result;
    }

    /**
     * The action string picks the server action. Every action's reply is exposed as
     * VignetteDetail.
     */
    public static LiveData<ApiResponse<VignetteDetail>> performAction(long academyId, long userId, long vid, String action) {
        MutableLiveData<ApiResponse<VignetteDetail>> result = new MutableLiveData<>();

        new ActionTask(academyId, userId, vid, action, result).execute();

        return result;
    }

    /**
     * Observers get a raw ApiResponse, or null when the request or parse threw.
     */
    public static LiveData<ApiResponse> finishAttempt(long academyId, long vid) {
        MutableLiveData<ApiResponse> result = new MutableLiveData<>();

        new AttemptFinishTask(academyId, vid, result).execute();

        return result;
    }

    /**
     * attemptId picks which attempt's report is fetched. The reply becomes a VignetteReport, or
     * null on failure.
     */
    public static LiveData<ApiResponse<VignetteReport>> loadReport(long academyId, long vid, long attemptId) {
        MutableLiveData<ApiResponse<VignetteReport>> result = new MutableLiveData<>();

        new ReportFetchTask(academyId, vid, attemptId, result).execute();

        return result;
    }

}
