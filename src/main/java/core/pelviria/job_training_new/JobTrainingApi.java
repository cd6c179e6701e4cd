/*
 * Wraps the on-the-job training endpoints as one-shot Android AsyncTask subclasses, plus a few
 * static parsers for their JSON replies. Each task copies its constructor arguments into fields
 * and turns them into request data in onPreExecute on the UI thread. It then posts with
 * ApiClient.INSTANCE.post from doInBackground and hands a parsed object or status string to a
 * caller-supplied callback in onPostExecute. Most tasks send a form map, while PastAssignmentsTask
 * and ActualTimeSpentTask build a JSON body instead. A null reply, or null from a typed parser,
 * ends in onFailure, and cancellation goes to the callback's cancel method.
 */
package core.pelviria.job_training_new;

import android.os.AsyncTask;

import core.pelviria.utils.ApiClient;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class JobTrainingApi {

    /**
     * Returns data.date from a JSON reply as text. A null reply, or one that is not valid JSON,
     * gives null. Valid JSON that lacks a data object or a date key gives an empty string, so
     * callers can tell a broken reply from an empty one.
     */
    public static String extractDate(String response) {
        if (response == null) return null;
        try {
            JSONObject json = new JSONObject(response);
            // For {"data":{"date":"x"}} the chain checks data, then date, and returns "x". For
            // {"data":{}} or {"status":1} it returns "". optJSONObject is called again at each
            // step rather than kept in a local.
            return (json.has("data") && (json.optJSONObject("data") != null)) ?
                    ((json.optJSONObject("data").has("date") && (json.optJSONObject("data").optString("date") != null)) ? json.optJSONObject("data").optString("date", "") : "") : "";
        } catch (Exception e) {
            return null;
        }
    }
    /**
     * Walks data.task.completed, writes that object back to text and lets TaskCompletion.parse
     * turn it into a value whose completed text is returned. Null input, malformed JSON or any
     * exception from the parse or the getter yields null; this includes a null result from
     * TaskCompletion.parse, which makes the getter call throw. A missing level of the path yields
     * an empty string.
     */
    public static String extractCompletedTaskText(String response) {
        if (response == null) return null;
        try {
            JSONObject json = new JSONObject(response);
            // Each ternary level guards one step of the path. For {"data":{"task":{}}} the third
            // test fails, and "" comes back without TaskCompletion being called.
            return (json.has("data") && (json.optJSONObject("data") != null)) ?
                    (json.optJSONObject("data").has("task") && (json.optJSONObject("data").optJSONObject("task") != null)) ?
                            (json.optJSONObject("data").optJSONObject("task").has("completed") && (json.optJSONObject("data").optJSONObject("task").optJSONObject("completed") != null)) ? TaskCompletion.parse(json.optJSONObject("data").optJSONObject("task").optJSONObject("completed").toString()).getCompletedText() : "" : ""
                    : "";
        } catch (Exception e) {
            return null;
        }
    }
    /**
     * Reads the top-level status as an integer and returns it in decimal form, so {"status":1}
     * gives "1". optInt yields 0 when the value cannot be read as a number, so a non-numeric
     * status becomes "0". A missing key gives "", and null or non-JSON input gives null.
     */
    public static String extractStatus(String response) {
        if (response == null) return null;
        try {
            JSONObject json = new JSONObject(response);

            return (json.has("status")) ? String.valueOf(json.optInt("status")) : "";
        } catch (Exception e) {
            return null;
        }
    }
    /**
     * Private counterpart of extractDate that reads data.timestamp as a long. Every failure
     * collapses to 0: null input, bad JSON, or a missing data object or key. A returned 0
     * therefore covers both the failure cases and a real zero timestamp.
     */
    private static long extractTimestamp(String response) {
        if (response == null) return 0;
        try {
            JSONObject json = new JSONObject(response);
            // optLong also falls back to 0 when the timestamp key exists but its value is not
            // numeric.
            return (json.has("data") && (json.optJSONObject("data") != null)) ?
                    (json.optJSONObject("data").has("timestamp")) ? json.optJSONObject("data").optLong("timestamp") : 0 : 0;
        } catch (Exception e) {
            return 0;
        }
    }
    /**
     * Follows the same data.task.completed path as extractCompletedTaskText but returns
     * getCompletedDate from the parsed TaskCompletion. Every failure, including a null parse
     * result, gives 0, and a missing level of the path also gives 0.
     */
    private static long extractCompletedTaskValue(String response) {
        if (response == null) return 0;
        try {
            JSONObject json = new JSONObject(response);
            return (json.has("data") && (json.optJSONObject("data") != null)) ?
                    (json.optJSONObject("data").has("task") && (json.optJSONObject("data").optJSONObject("task") != null)) ?
                            (json.optJSONObject("data").optJSONObject("task").has("completed") && (json.optJSONObject("data").optJSONObject("task").optJSONObject("completed") != null)) ? TaskCompletion.parse(json.optJSONObject("data").optJSONObject("task").optJSONObject("completed").toString()).getCompletedDate() : 0 : 0
                    : 0;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Callback contract used by every task here except PastAssignmentsTask. onSuccess carries the
     * payload, and onFailure is always called with null as its error argument. onCancelled reports
     * cancellation. All three run on the UI thread, because the tasks only call them from
     * AsyncTask's post-execute and cancel hooks.
     */
    public interface TaskCallback<Data, Error> {
        public void onSuccess(AsyncTask task, Data res);

        public void onFailure(AsyncTask task, Error erMess);

        public void onCancelled(AsyncTask task);
    }

    /**
     * Same shape as TaskCallback except that the cancel hook is named onCancelled2. Only
     * PastAssignmentsTask uses this interface, so a class implementing both interfaces gets two
     * distinct cancel methods.
     */
    public interface JobCallback<Data, Error> {
        public void onSuccess(AsyncTask task, Data res);

        public void onFailure(AsyncTask task, Error erMess);

        public void onCancelled2(AsyncTask task);
    }

    /**
     * Fetches dropdown options for an academy panel page and returns whatever DropdownResult.parse
     * makes of the reply. The request always sends 0 for each of the four sDropDowns selectors.
     */
    public static class DropdownsTask extends AsyncTask<String, String, DropdownResult> {
        /**
         * Filled in onPreExecute and read in doInBackground. AsyncTask runs those two in that
         * order, so the map is complete before the post. An AsyncTask instance can only be
         * executed once, so the map is filled once per instance.
         */
        private HashMap<String, String> params = new HashMap();
        private long academyId;
        private String page;
        private long membersType;
        private boolean init;
        private final TaskCallback<DropdownResult, Object> callback;

        /**
         * academyId and membersType arrive as int and are widened into long fields. Nothing is
         * sent until execute triggers onPreExecute.
         */
        public DropdownsTask(int academyId, String page, int membersType, boolean init, TaskCallback<DropdownResult, Object> callback) {
            this.academyId = academyId;
            this.page = page;
            this.membersType = membersType;
            this.init = init;
            this.callback = callback;
        }

        @Override
        protected DropdownResult doInBackground(String... aurl) {
            String url = PelviriaUtils.mobileBaseUrl + "academies/panel/organize/dropdowns.php";

            // Posts the form map through the shared ApiClient, using the application instance as
            // context. Whatever DropdownResult.parse returns, including null, is handed to
            // onPostExecute on the UI thread.
            String res = ApiClient.INSTANCE.post(Application_Pelviria.getInstance(), url, 1, params, null, true);
            return DropdownResult.parse(res);
        }

        @Override
        protected void onPostExecute(DropdownResult result) {
            super.onPostExecute(result);
            try {
                if (result != null) {
                    callback.onSuccess(this, result);
                } else {
                    callback.onFailure(this, null);
                }
            } catch (Exception ex) {
                callback.onFailure(this, null);
            }

        }

        @Override
        protected void onCancelled() {
            callback.onCancelled(this);
            super.onCancelled();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            params.put("academyId", String.valueOf(academyId));
            params.put("page", page);
            params.put("membersType", String.valueOf(membersType));
            // The four sDropDowns selectors are always sent as "0". init is sent as "true" or
            // "false", as produced by String.valueOf(boolean).
            params.put("sDropDowns[sType]", String.valueOf(0));
            params.put("sDropDowns[sAboveUnit]", String.valueOf(0));
            params.put("sDropDowns[sUnit]", String.valueOf(0));
            params.put("sDropDowns[sJob]", String.valueOf(0));
            params.put("init", String.valueOf(init));

        }
    }

    /**
     * Loads one page of training users for a job, starting at offset. The caller's unit, job and
     * search key are passed in the request.
     */
    public static class JobTrainingUsersTask extends AsyncTask<String, String, JobTrainingUsersResult> {
        private HashMap<String, String> params = new HashMap();
        private ShareMembersFragment filter;
        private int academyId;
        private int jobId;
        private int unit;
        private int job;
        private int offset;
        private String key;
        private boolean includeInactive;
        private final TaskCallback<JobTrainingUsersResult, Object> callback;

        public JobTrainingUsersTask(ShareMembersFragment filter, int academyId, int jobId, int unit, int job, int offset, String key, boolean includeInactive, TaskCallback<JobTrainingUsersResult, Object> callback) {
            this.filter = filter;
            this.academyId = academyId;
            this.jobId = jobId;
            this.unit = unit;
            this.job = job;
            this.offset = offset;
            this.key = key;
            this.includeInactive = includeInactive;
            this.callback = callback;
        }

        @Override
        protected JobTrainingUsersResult doInBackground(String... aurl) {
            String url = PelviriaUtils.mobileBaseUrl + "ajax/ojt/actions.php?action=getJobTrainingUsers&page=jobTrainings";
            String res = ApiClient.INSTANCE.post(Application_Pelviria.getInstance(), url, 1, params, null, true);
            return JobTrainingUsersResult.parse(res);
        }

        @Override
        protected void onPostExecute(JobTrainingUsersResult result) {
            super.onPostExecute(result);
            try {
                if (result != null) {
                    // filter, offset and includeInactive are copied onto the parsed result before
                    // onSuccess; includeInactive goes in through setSearchActive. This way the
                    // receiver gets these request-side values together with the page of users.
                    // Neither filter nor includeInactive is in the request map.
                    result.setFilter(filter);
                    result.setOffset(offset);
                    result.setSearchActive(includeInactive);
                    callback.onSuccess(this, result);
                } else {
                    callback.onFailure(this, null);
                }
            } catch (Exception ex) {
                callback.onFailure(this, null);
            }

        }

        @Override
        protected void onCancelled() {
            callback.onCancelled(this);
            super.onCancelled();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The ojt endpoints use the keys acadId and jid, unlike DropdownsTask's academyId.
            // sType and sAboveUnit are fixed at "0", while sUnit and sJob come from the caller.
            params.put("acadId", String.valueOf(academyId));
            params.put("jid", String.valueOf(jobId));
            params.put("offset", String.valueOf(offset));
            params.put("sType", String.valueOf(0));
            params.put("sAboveUnit", String.valueOf(0));
            params.put("sUnit", String.valueOf(unit));
            params.put("sJob", String.valueOf(job));
            params.put("key", key);
        }
    }

    /**
     * Fetches the task list for one user in one job training and returns UserTaskData.parse of the
     * reply. A null parse result becomes onFailure.
     */
    public static class UserTasksTask extends AsyncTask<String, String, UserTaskData> {
        private HashMap<String, String> params = new HashMap();
        private final TaskCallback<UserTaskData, Object> callback;
        private long acadId;
        private long jobId;
        private long userId;

        /**
         * Arguments come in the order acadId, userId, jobId, which differs from the field order.
         * jobId is an int stored in a long field.
         */
        public UserTasksTask(long acadId, long userId, int jobId, TaskCallback<UserTaskData, Object> callback) {
            this.callback = callback;
            this.acadId = acadId;
            this.jobId = jobId;
            this.userId = userId;

        }

        @Override
        protected UserTaskData doInBackground(String... aurl) {
            String url = PelviriaUtils.mobileBaseUrl + "ajax/ojt/actions.php?action=getJobTrainingUserTasks&page=jobTrainings";
            String res = ApiClient.INSTANCE.post(Application_Pelviria.getInstance(), url, 1, params, null, true);

            return UserTaskData.parse(res);

        }

        @Override
        protected void onPostExecute(UserTaskData result) {
            super.onPostExecute(result);
            try {
                if (result != null) {
                    callback.onSuccess(this, result);
                } else {
                    callback.onFailure(this, null);
                }
            } catch (Exception ex) {
                callback.onFailure(this, null);
            }

        }

        @Override
        protected void onCancelled() {
            callback.onCancelled(this);
            super.onCancelled();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            params.put("acadId", String.valueOf(acadId));
            params.put("jid", String.valueOf(jobId));
            params.put("userId", String.valueOf(userId));


        }
    }

    /**
     * Saves a text comment on one task for one user. The raw reply is not passed on; onSuccess
     * receives only the status string extracted from it.
     */
    public static class SaveCommentTask extends AsyncTask<String, String, String> {
        private HashMap<String, String> params = new HashMap();
        private final TaskCallback<String, Object> callback;
        private long acadId;
        private long jobId;
        private long taskId;
        private String comment;
        private long userId;

        public SaveCommentTask(long acadId, int jobId, int taskId, String comment, long userId, int score, TaskCallback<String, Object> callback) {
            this.callback = callback;
            this.acadId = acadId;
            this.jobId = jobId;
            this.taskId = taskId;
            this.comment = comment;
            this.userId = userId;

        }

        @Override
        protected String doInBackground(String... aurl) {
            String url = PelviriaUtils.mobileBaseUrl + "ajax/ojt/actions.php?action=saveComment&page=jobTrainings";
            return ApiClient.INSTANCE.post(Application_Pelviria.getInstance(), url, 1, params, null, true);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                if (result != null) {
                    // extractStatus does not throw. A reply that is not JSON still reaches
                    // onSuccess, but with a null status, and a reply without a status key reaches
                    // it with "". Callers must check the string, because onFailure only covers a
                    // null reply.
                    callback.onSuccess(this, extractStatus(result));
                } else {
                    callback.onFailure(this, null);
                }
            } catch (Exception ex) {
                callback.onFailure(this, null);
            }

        }

        @Override
        protected void onCancelled() {
            callback.onCancelled(this);
            super.onCancelled();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            params.put("acadId", String.valueOf(acadId));
            params.put("jid", String.valueOf(jobId));
            params.put("userId", String.valueOf(userId));
            params.put("tid", String.valueOf(taskId));
            params.put("comment", comment);


        }
    }

    /**
     * Posts a performance value for one user's task and reports back only the extracted status
     * string. The null and empty cases are the same as in SaveCommentTask.
     */
    public static class SetPerformanceTask extends AsyncTask<String, String, String> {
        private HashMap<String, String> params = new HashMap();
        private final TaskCallback<String, Object> callback;
        private long acadId;
        private long jobId;
        private int score;
        private long taskId;
        private long userId;

        /**
         * The int argument named value is kept in the score field and sent under the value key.
         * For example, 3 is posted as value="3".
         */
        public SetPerformanceTask(long acadId, int jobId, long userId, int taskId, int value, TaskCallback<String, Object> callback) {
            this.callback = callback;
            this.acadId = acadId;
            this.jobId = jobId;
            this.taskId = taskId;
            this.score = value;
            this.userId = userId;


        }

        @Override
        protected String doInBackground(String... aurl) {
            String url = PelviriaUtils.mobileBaseUrl + "ajax/ojt/actions.php?action=setPerformance&page=jobTrainings";
            return ApiClient.INSTANCE.post(Application_Pelviria.getInstance(), url, 1, params, null, true);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                if (result != null) {
                    callback.onSuccess(this, extractStatus(result));
                } else {
                    callback.onFailure(this, null);
                }
            } catch (Exception ex) {
                callback.onFailure(this, null);
            }

        }

        @Override
        protected void onCancelled() {
            callback.onCancelled(this);
            super.onCancelled();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            params.put("acadId", String.valueOf(acadId));
            params.put("jid", String.valueOf(jobId));
            params.put("userId", String.valueOf(userId));
            params.put("tid", String.valueOf(taskId));
            params.put("value", String.valueOf(score));


        }
    }

    /**
     * Like SetPerformanceTask, but the value is a caller-supplied string sent unchanged, so any
     * formatting is left to the caller.
     */
    public static class SetScoreTask extends AsyncTask<String, String, String> {
        private HashMap<String, String> params = new HashMap();
        private final TaskCallback<String, Object> callback;
        private long acadId;
        private long jobId;
        private String value;
        private long taskId;
        private long userId;

        /**
         * Arguments come in the order acadId, jobId, userId, taskId, value. jobId and taskId are
         * ints widened into long fields.
         */
        public SetScoreTask(long acadId, int jobId, long userId, int taskId, String value, TaskCallback<String, Object> callback) {
            this.callback = callback;
            this.acadId = acadId;
            this.jobId = jobId;
            this.taskId = taskId;
            this.value = value;
            this.userId = userId;


        }

        @Override
        protected String doInBackground(String... aurl) {
            String url = PelviriaUtils.mobileBaseUrl + "ajax/ojt/actions.php?action=setScore&page=jobTrainings";
            return ApiClient.INSTANCE.post(Application_Pelviria.getInstance(), url, 1, params, null, true);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                if (result != null) {
                    callback.onSuccess(this, extractStatus(result));
                } else {
                    callback.onFailure(this, null);
                }
            } catch (Exception ex) {
                callback.onFailure(this, null);
            }

        }

        @Override
        protected void onCancelled() {
            callback.onCancelled(this);
            super.onCancelled();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            params.put("acadId", String.valueOf(acadId));
            params.put("jid", String.valueOf(jobId));
            params.put("userId", String.valueOf(userId));
            params.put("tid", String.valueOf(taskId));
            params.put("value", value);


        }
    }

    /**
     * Deletes a user's home assignment for a task. The result is AssignmentResetEvent.parse of the
     * reply, given the caller's type.
     */
    public static class DeleteHomeAssignmentTask extends AsyncTask<String, String, AssignmentResetEvent> {
        private HashMap<String, String> params = new HashMap();
        private final TaskCallback<AssignmentResetEvent, Object> callback;
        private long acadId;
        private long jobId;
        private long taskId;
        private long userId;
        /**
         * type is never put in the request map. It only reaches AssignmentResetEvent.parse,
         * together with the reply.
         */
        private int type;

        /**
         * Arguments come in the order acadId, userId, jobId, taskId, type, whereas the two sibling
         * delete tasks take jobId before userId. Check the order at each call site.
         */
        public DeleteHomeAssignmentTask(long acadId, long userId, int jobId, int taskId, int type, TaskCallback<AssignmentResetEvent, Object> callback) {
            this.callback = callback;
            this.acadId = acadId;
            this.jobId = jobId;
            this.taskId = taskId;
            this.type = type;
            this.userId = userId;


        }

        @Override
        protected AssignmentResetEvent doInBackground(String... aurl) {
            String url = PelviriaUtils.mobileBaseUrl + "ajax/ojt/actions.php?action=deleteHomeAssignment&page=jobTrainings";
            String res = ApiClient.INSTANCE.post(Application_Pelviria.getInstance(), url, 1, params, null, true);

            return AssignmentResetEvent.parse(res, type);

        }

        @Override
        protected void onPostExecute(AssignmentResetEvent result) {
            super.onPostExecute(result);
            try {
                if (result != null) {

                    callback.onSuccess(this, result);
                } else {
                    callback.onFailure(this, null);
                }
            } catch (Exception ex) {
                callback.onFailure(this, null);
            }

        }

        @Override
        protected void onCancelled() {
            callback.onCancelled(this);
            super.onCancelled();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            params.put("acadId", String.valueOf(acadId));
            params.put("jid", String.valueOf(jobId));
            params.put("userId", String.valueOf(userId));
            params.put("tid", String.valueOf(taskId));


        }
    }

    /**
     * Deletes the revised home assignment for a task. The request keys and result handling match
     * DeleteHomeAssignmentTask; only the action differs.
     */
    public static class DeleteRevisedHomeAssignmentTask extends AsyncTask<String, String, AssignmentResetEvent> {
        private HashMap<String, String> params = new HashMap();
        private final TaskCallback<AssignmentResetEvent, Object> callback;
        private long acadId;
        private long jobId;
        private long taskId;
        private long userId;
        private int type;

        public DeleteRevisedHomeAssignmentTask(long acadId, int jobId, long userId, int taskId, int type, TaskCallback<AssignmentResetEvent, Object> callback) {
            this.callback = callback;
            this.acadId = acadId;
            this.jobId = jobId;
            this.userId = userId;
            this.taskId = taskId;
            this.type = type;


        }

        @Override
        protected AssignmentResetEvent doInBackground(String... aurl) {
            String url = PelviriaUtils.mobileBaseUrl + "ajax/ojt/actions.php?action=deleteRevisedHomeAssignment&page=jobTrainings";
            String res = ApiClient.INSTANCE.post(Application_Pelviria.getInstance(), url, 1, params, null, true);

            // As in the other delete tasks, type reaches only the parser and is not sent.
            return AssignmentResetEvent.parse(res, type);

        }

        @Override
        protected void onPostExecute(AssignmentResetEvent result) {
            super.onPostExecute(result);
            try {
                if (result != null) {

                    callback.onSuccess(this, result);
                } else {
                    callback.onFailure(this, null);
                }
            } catch (Exception ex) {
                callback.onFailure(this, null);
            }

        }

        @Override
        protected void onCancelled() {
            callback.onCancelled(this);
            super.onCancelled();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            params.put("acadId", String.valueOf(acadId));
            params.put("jid", String.valueOf(jobId));
            params.put("userId", String.valueOf(userId));
            params.put("tid", String.valueOf(taskId));


        }
    }

    /**
     * Deletes the evaluation document for a task. It sends the same four request keys and returns
     * the same AssignmentResetEvent result as the other delete tasks.
     */
    public static class DeleteEvaluationDocumentTask extends AsyncTask<String, String, AssignmentResetEvent> {
        private HashMap<String, String> params = new HashMap();
        private final TaskCallback<AssignmentResetEvent, Object> callback;
        private long acadId;
        private long jobId;
        private long taskId;
        private long userId;
        private int type;

        public DeleteEvaluationDocumentTask(long acadId, int jobId, long userId, int taskId, int type, TaskCallback<AssignmentResetEvent, Object> callback) {
            this.callback = callback;
            this.acadId = acadId;
            this.jobId = jobId;
            this.userId = userId;
            this.taskId = taskId;
            this.type = type;

        }

        @Override
        protected AssignmentResetEvent doInBackground(String... aurl) {
            String url = PelviriaUtils.mobileBaseUrl + "ajax/ojt/actions.php?action=deleteEvaluationDocument&page=jobTrainings";
            String res = ApiClient.INSTANCE.post(Application_Pelviria.getInstance(), url, 1, params, null, true);

            return AssignmentResetEvent.parse(res, type);
        }

        @Override
        protected void onPostExecute(AssignmentResetEvent result) {
            super.onPostExecute(result);
            try {
                if (result != null) {

                    callback.onSuccess(this, result);
                } else {
                    callback.onFailure(this, null);
                }
            } catch (Exception ex) {
                callback.onFailure(this, null);
            }

        }

        @Override
        protected void onCancelled() {
            callback.onCancelled(this);
            super.onCancelled();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            params.put("acadId", String.valueOf(acadId));
            params.put("jid", String.valueOf(jobId));
            params.put("userId", String.valueOf(userId));
            params.put("tid", String.valueOf(taskId));


        }
    }

    /**
     * Marks a task from the trainer's side and returns MarkTaskResult.parse of the reply. The
     * result's status, and possibly its score, are then overwritten from the request values.
     */
    public static class MarkTaskAsTrainerTask extends AsyncTask<String, String, MarkTaskResult> {
        private HashMap<String, String> params = new HashMap();
        private final TaskCallback<MarkTaskResult, Object> callback;
        private long acadId;
        private long jobId;
        private long userId;
        private int score;
        private long taskId;
        private int type;
        private boolean value;

        /**
         * The constructor is package-private, so only classes in core.pelviria.job_training_new
         * can create this task. A score of -1 means no score is given.
         */
        MarkTaskAsTrainerTask(long acadId, int jobId, long userId, int taskId, boolean value, int score, int type, TaskCallback<MarkTaskResult, Object> callback) {
            this.acadId = acadId;
            this.jobId = jobId;
            this.userId = userId;
            this.taskId = taskId;
            this.score = score;
            this.callback = callback;
            this.value = value;
            this.type = type;


        }

        @Override
        protected MarkTaskResult doInBackground(String... aurl) {
            String url = PelviriaUtils.mobileBaseUrl + "ajax/ojt/actions.php?action=postMarkTaskAsTrainer&page=jobTrainings";
            String res = ApiClient.INSTANCE.post(Application_Pelviria.getInstance(), url, 1, params, null, true);

            return MarkTaskResult.parse(res, type);

        }

        @Override
        protected void onPostExecute(MarkTaskResult result) {
            super.onPostExecute(result);
            try {
                if (result != null) {
                    // The status comes from the request, not from the reply. A score of -1 gives
                    // status 1 and leaves the parsed score as it is. Any other score, for example
                    // 4, gives status 2 and sets the score to 4.
                    if (score == -1)
                        result.setStatus(1);
                    else {
                        result.setStatus(2);
                        result.setScore(score);
                    }

                    callback.onSuccess(this, result);
                } else {
                    callback.onFailure(this, null);
                }
            } catch (Exception ex) {
                callback.onFailure(this, null);
            }

        }

        @Override
        protected void onCancelled() {
            callback.onCancelled(this);
            super.onCancelled();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            params.put("acadId", String.valueOf(acadId));
            params.put("jid", String.valueOf(jobId));
            params.put("userId", String.valueOf(userId));
            params.put("tid", String.valueOf(taskId));
            params.put("value", String.valueOf(value));
            // The score key is only added when a score was given. With -1 the request carries just
            // acadId, jid, userId, tid and value, where value is "true" or "false".
            if (score != -1)
                params.put("score", String.valueOf(score));


        }
    }

    /**
     * Student-side version of MarkTaskAsTrainerTask, with a public constructor and a different
     * action name.
     */
    public static class MarkTaskAsStudentTask extends AsyncTask<String, String, MarkTaskResult> {
        private HashMap<String, String> params = new HashMap();
        private final TaskCallback<MarkTaskResult, Object> callback;
        private long acadId;
        private long jobId;
        private long userId;
        private int score;
        private long taskId;
        private int type;
        private boolean value;

        public MarkTaskAsStudentTask(long acadId, int jobId, long userId, int taskId, boolean value, int score, int type, TaskCallback<MarkTaskResult, Object> callback) {
            this.acadId = acadId;
            this.jobId = jobId;
            this.userId = userId;
            this.taskId = taskId;
            this.score = score;
            this.callback = callback;
            this.value = value;
            this.type = type;


        }

        @Override
        protected MarkTaskResult doInBackground(String... aurl) {
            String url = PelviriaUtils.mobileBaseUrl + "ajax/ojt/actions.php?action=postMarkTaskAsStudent&page=jobTrainings";
            String res = ApiClient.INSTANCE.post(Application_Pelviria.getInstance(), url, 1, params, null, true);

            return MarkTaskResult.parse(res, type);

        }

        @Override
        protected void onPostExecute(MarkTaskResult result) {
            super.onPostExecute(result);
            try {
                if (result != null) {
                    if (score == -1)
                        result.setStatus(1);
                    else {
                        result.setStatus(2);
                    }
                    // Unlike the trainer task, this sets the score in both branches. A -1 sentinel
                    // therefore overwrites the parsed score with -1, while the status becomes 1.
                    result.setScore(score);

                    callback.onSuccess(this, result);
                } else {
                    callback.onFailure(this, null);
                }
            } catch (Exception ex) {
                callback.onFailure(this, null);
            }

        }

        @Override
        protected void onCancelled() {
            callback.onCancelled(this);
            super.onCancelled();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            params.put("acadId", String.valueOf(acadId));
            params.put("jid", String.valueOf(jobId));
            params.put("userId", String.valueOf(userId));
            params.put("tid", String.valueOf(taskId));
            params.put("value", String.valueOf(value));
            // As in the trainer task, a score of -1 leaves the score key out of the request.
            if (score != -1)
                params.put("score", String.valueOf(score));


        }
    }

    /**
     * Registers a single file with the shared upload endpoint, described as entry files[0] with
     * key, name, size and mime type. The reply becomes a SubmittedFile that also carries the
     * caller's academy, user, source ids, source type and original path.
     */
    public static class UploadHomeAssignmentFileTask extends AsyncTask<String, String, SubmittedFile> {

        /**
         * Unlike the other tasks, this one builds the endpoint into a field when the instance is
         * created, not inside doInBackground.
         */
        private String uploadUrl = PelviriaUtils.mobileBaseUrl + "common/upload/savefiles.php";
        private HashMap<String, String> params = new HashMap();
        private final TaskCallback<SubmittedFile, Object> callback;
        private long academyId;
        private int sourceId2;
        private int sourceId;
        private String filename;
        private String fileKey;
        private int fileSize;
        private String mimeType;
        private long userId;
        private String originalPath;
        private int sourceType;
        /**
         * This field is public, static and not final. Every instance sends whatever value it holds
         * at the moment onPreExecute runs.
         */
        public static String source = "onTheJobTrainingHomeAssignment";


        public UploadHomeAssignmentFileTask(long academyId, int sourceId2, long userId, int sourceId, String filename, String fileKey, int fileSize, String mimeType, String originalPath, int sourceType, TaskCallback<SubmittedFile, Object> callback) {
            this.callback = callback;
            this.academyId = academyId;
            this.sourceId2 = sourceId2;
            this.sourceId = sourceId;
            this.filename = filename;
            this.fileKey = fileKey;
            this.fileSize = fileSize;
            this.mimeType = mimeType;
            this.userId = userId;
            this.originalPath = originalPath;
            this.sourceType = sourceType;
        }

        @Override
        protected SubmittedFile doInBackground(String... aurl) {
            String url = uploadUrl;
            String res = ApiClient.INSTANCE.post(Application_Pelviria.getInstance(), url, 1, params, null, true);

            // academyId, userId, originalPath and sourceType are not in the request map. They go
            // straight into SubmittedFile.parse along with the reply.
            return SubmittedFile.parse(res, originalPath, academyId, userId, sourceId2, sourceId, sourceType);

        }

        @Override
        protected void onPostExecute(SubmittedFile result) {
            super.onPostExecute(result);
            try {
                if (result != null) {
                    callback.onSuccess(this, result);
                } else {
                    callback.onFailure(this, null);
                }
            } catch (Exception ex) {
                callback.onFailure(this, null);
            }

        }

        @Override
        protected void onCancelled() {
            callback.onCancelled(this);
            super.onCancelled();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            params.put("sourceId", String.valueOf(sourceId));
            params.put("sourceId2", String.valueOf(sourceId2));
            params.put("source", source);
            // Every file field uses index 0, so each task instance registers exactly one file.
            // fileSize is an int, so the largest size it can express is 2147483647.
            params.put("files[0][key]", fileKey);
            params.put("files[0][filename]", filename);
            params.put("files[0][size]", String.valueOf(fileSize));
            params.put("files[0][mimetype]", mimeType);
            params.put("files[0][originalPath]", String.valueOf(filename));
            params.put("files[0][source]", "local_file_system");
            params.put(" files[0][status]", "Stored");
            params.put("files[0][container]", "files.example");
        }
    }

    /**
     * Saves free text for a task. The AsyncTask result is the raw reply string, but the callback
     * receives a CurrentUser built from the caller's score and the reply's status. The score
     * itself is not sent.
     */
    public static class SaveFreeTask extends AsyncTask<String, String, String> {
        private HashMap<String, String> params = new HashMap();
        private final TaskCallback<CurrentUser, Object> callback;
        private long acadId;
        private long jobId;
        private long taskId;
        private String text;
        private int score;
        private long userId;

        public SaveFreeTask(long acadId, int jobId, int taskId, String text, long userId, int score, TaskCallback<CurrentUser, Object> callback) {
            this.callback = callback;
            this.acadId = acadId;
            this.jobId = jobId;
            this.taskId = taskId;
            this.text = text;
            this.score = score;
            this.userId = userId;


        }

        @Override
        protected String doInBackground(String... aurl) {
            String url = PelviriaUtils.mobileBaseUrl + "ajax/ojt/actions.php?action=saveFree&page=jobTrainings";
            return ApiClient.INSTANCE.post(Application_Pelviria.getInstance(), url, 1, params, null, true);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                if (result != null) {
                    // For a reply {"status":1} and a score of 5, the callback receives new
                    // CurrentUser(5, "1"). A reply that is not JSON still succeeds, with a null
                    // status.
                    callback.onSuccess(this, new CurrentUser(score, extractStatus(result)));
                } else {
                    callback.onFailure(this, null);
                }
            } catch (Exception ex) {
                callback.onFailure(this, null);
            }

        }

        @Override
        protected void onCancelled() {
            callback.onCancelled(this);
            super.onCancelled();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            params.put("acadId", String.valueOf(acadId));
            params.put("jid", String.valueOf(jobId));
            params.put("userId", String.valueOf(userId));
            params.put("tid", String.valueOf(taskId));
            params.put("text", text);


        }
    }

    /**
     * Saves a home assignment described by a SubmittedFile. It then updates that same object from
     * the reply and hands it back through onSuccess.
     */
    public static class SaveHomeAssignmentTask extends AsyncTask<String, String, String> {
        private HashMap<String, String> params = new HashMap();
        private final TaskCallback<SubmittedFile, Object> callback;
        private SubmittedFile homeAssignment;

        /**
         * The SubmittedFile is held by reference, read in onPreExecute and changed in
         * onPostExecute, so the caller sees the changes on its own instance.
         */
        public SaveHomeAssignmentTask(SubmittedFile homeAssignment, TaskCallback<SubmittedFile, Object> callback) {
            this.callback = callback;
            this.homeAssignment = homeAssignment;

        }

        @Override
        protected String doInBackground(String... aurl) {
            String url = PelviriaUtils.mobileBaseUrl + "ajax/ojt/actions.php?action=saveHomeAssignment&page=jobTrainings";
            return ApiClient.INSTANCE.post(Application_Pelviria.getInstance(), url, 1, params, null, true);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                if (result != null) {
                    // The comment is set to the completed text and the last-modified value to the
                    // completed date, both from data.task.completed. If the reply lacks that path,
                    // these become "" and 0; if the reply is not JSON, they become null and 0. In
                    // every one of these cases onSuccess is still called.
                    homeAssignment.setComment(extractCompletedTaskText(result));
                    homeAssignment.setLastModified(extractCompletedTaskValue(result));
                    callback.onSuccess(this, homeAssignment);


                } else {
                    callback.onFailure(this, null);
                }
            } catch (Exception ex) {
                callback.onFailure(this, null);
            }

        }

        @Override
        protected void onCancelled() {
            callback.onCancelled(this);
            super.onCancelled();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Request keys come from SubmittedFile getters as they stand: acadId from
            // getStartDate, jid from getVersion, userId from getEndDate and tid from getIndex. The
            // two save tasks below repeat the same mapping, so a change here must be made in all
            // three.
            params.put("acadId", String.valueOf(homeAssignment.getStartDate()));
            params.put("jid", String.valueOf(homeAssignment.getVersion()));
            params.put("userId", String.valueOf(homeAssignment.getEndDate()));
            params.put("tid", String.valueOf(homeAssignment.getIndex()));
            params.put("filename", homeAssignment.getFileName());
            params.put("original", homeAssignment.getOriginalName());


        }
    }

    /**
     * Saves an evaluation document with the same request as SaveHomeAssignmentTask but reads a
     * different part of the reply. The constructor is package-private.
     */
    public static class SaveEvaluationDocumentTask extends AsyncTask<String, String, String> {
        private HashMap<String, String> params = new HashMap();
        private final TaskCallback<SubmittedFile, Object> callback;
        private SubmittedFile homeAssignment;

        SaveEvaluationDocumentTask(SubmittedFile homeAssignment, TaskCallback<SubmittedFile, Object> callback) {
            this.callback = callback;
            this.homeAssignment = homeAssignment;

        }

        @Override
        protected String doInBackground(String... aurl) {
            String url = PelviriaUtils.mobileBaseUrl + "ajax/ojt/actions.php?action=saveEvaluationDocument&page=jobTrainings";
            return ApiClient.INSTANCE.post(Application_Pelviria.getInstance(), url, 1, params, null, true);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                if (result != null) {
                    // Here the comment is set to data.date and the last-modified value to
                    // data.timestamp, not to the completed-task fields. Missing fields give "" and
                    // 0, non-JSON gives null and 0, and onSuccess still fires.
                    homeAssignment.setComment(extractDate(result));
                    homeAssignment.setLastModified(extractTimestamp(result));
                    callback.onSuccess(this, homeAssignment);


                } else {
                    callback.onFailure(this, null);
                }
            } catch (Exception ex) {
                callback.onFailure(this, null);
            }

        }

        @Override
        protected void onCancelled() {
            callback.onCancelled(this);
            super.onCancelled();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            params.put("acadId", String.valueOf(homeAssignment.getStartDate()));
            params.put("jid", String.valueOf(homeAssignment.getVersion()));
            params.put("userId", String.valueOf(homeAssignment.getEndDate()));
            params.put("tid", String.valueOf(homeAssignment.getIndex()));
            params.put("filename", homeAssignment.getFileName());
            params.put("original", homeAssignment.getOriginalName());


        }
    }

    /**
     * Saves a revised home assignment. The request and reply handling are the same as in
     * SaveEvaluationDocumentTask; only the action name differs.
     */
    public static class SaveRevisedHomeAssignmentTask extends AsyncTask<String, String, String> {
        private HashMap<String, String> params = new HashMap();
        private final TaskCallback<SubmittedFile, Object> callback;
        private SubmittedFile homeAssignment;

        SaveRevisedHomeAssignmentTask(SubmittedFile homeAssignment, TaskCallback<SubmittedFile, Object> callback) {
            this.callback = callback;
            this.homeAssignment = homeAssignment;

        }

        @Override
        protected String doInBackground(String... aurl) {
            String url = PelviriaUtils.mobileBaseUrl + "ajax/ojt/actions.php?action=saveRevisedHomeAssignment&page=jobTrainings";
            return ApiClient.INSTANCE.post(Application_Pelviria.getInstance(), url, 1, params, null, true);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                if (result != null) {
                    homeAssignment.setComment(extractDate(result));
                    homeAssignment.setLastModified(extractTimestamp(result));
                    callback.onSuccess(this, homeAssignment);


                } else {
                    callback.onFailure(this, null);
                }
            } catch (Exception ex) {
                callback.onFailure(this, null);
            }

        }

        @Override
        protected void onCancelled() {
            callback.onCancelled(this);
            super.onCancelled();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            params.put("acadId", String.valueOf(homeAssignment.getStartDate()));
            params.put("jid", String.valueOf(homeAssignment.getVersion()));
            params.put("userId", String.valueOf(homeAssignment.getEndDate()));
            params.put("tid", String.valueOf(homeAssignment.getIndex()));
            params.put("filename", homeAssignment.getFileName());
            params.put("original", homeAssignment.getOriginalName());


        }
    }

    /**
     * Fetches a user's past home assignments from the dashboard page and returns
     * CompletionsResult.parse of the reply. It reports through JobCallback, so cancellation
     * arrives in onCancelled2.
     */
    public static class PastAssignmentsTask extends AsyncTask<String, String, CompletionsResult> {
        private int academyId;
        private int jobId;
        private long userId;

        private final JobCallback<CompletionsResult, Object> callback;

        /**
         * The callback parameter uses the raw JobCallback type and is assigned to a parameterised
         * field. The compiler therefore does not check the listener's payload type at this point.
         */
        public PastAssignmentsTask(JobCallback callback, int academyId, int jobId, long userId) {
            this.callback = callback;
            this.academyId = academyId;
            this.jobId = jobId;
            this.userId = userId;
        }

        /**
         * Builds the JSON body with acadId, jid and userId as JSON numbers. A JSONException is
         * only logged, and whatever was already put into the object is still returned and sent.
         */
        private JSONObject buildRequestBody() {
            JSONObject req = new JSONObject();
            try {
                req.put("acadId", academyId);
                req.put("jid", jobId);
                req.put("userId", userId);
            } catch (JSONException e) {
                PelviriaUtils.logException(e);
            }
            return req;
        }

        @Override
        protected CompletionsResult doInBackground(String... aurl) {
            String url = PelviriaUtils.mobileBaseUrl + "ajax/ojt/actions.php?action=getUserPastHomeAssignments&page=dashboard";
            // This call passes 0, a null map and the JSON text to ApiClient.INSTANCE.post, where
            // the form-based tasks pass 1 and their map. The body is built on the background
            // thread from fields set in the constructor.
            return CompletionsResult.parse(ApiClient.INSTANCE.post(Application_Pelviria.getInstance(), url, 0, null, buildRequestBody().toString(), true));
        }

        @Override
        protected void onPostExecute(CompletionsResult result) {
            super.onPostExecute(result);
            try {
                if (result != null) {
                    callback.onSuccess(this, result);
                } else {
                    callback.onFailure(this, null);
                }
            } catch (Exception ex) {
                callback.onFailure(this, null);
            }

        }

        @Override
        protected void onCancelled() {
            callback.onCancelled2(this);
            super.onCancelled();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * Sends the hours actually spent on one task and passes the raw reply string to onSuccess,
     * without extracting a status.
     */
    public static class ActualTimeSpentTask extends AsyncTask<String, String, String> {
        private long academyId;
        private int jobId;
        private int taskId;
        private String trackingTrainingHours;
        private long userId;

        private final TaskCallback<String, Object> callback;

        public ActualTimeSpentTask(TaskCallback<String, Object> callback, long academyId, int jobId, int taskId, String trackingTrainingHours, long userId) {
            this.callback = callback;
            this.academyId = academyId;
            this.jobId = jobId;
            this.taskId = taskId;
            this.trackingTrainingHours = trackingTrainingHours;
            this.userId = userId;
        }

        /**
         * Unlike PastAssignmentsTask, userId is put as a string while acadId, jid and tid are
         * numbers. trackingTrainingHours goes in as the caller's string. If that string is null,
         * JSONObject.put removes the mapping, so the key is left out of the body.
         */
        private JSONObject buildRequestBody() {
            JSONObject req = new JSONObject();
            try {
                req.put("acadId", academyId);
                req.put("jid", jobId);
                req.put("tid", taskId);
                req.put("trackingTrainingHours", trackingTrainingHours);
                req.put("userId", String.valueOf(userId));
            } catch (JSONException e) {
                PelviriaUtils.logException(e);
            }
            return req;
        }

        @Override
        protected String doInBackground(String... aurl) {
            String url = PelviriaUtils.mobileBaseUrl + "ajax/ojt/actions.php?action=setActualTimeSpent&page=jobTrainings";
            return ApiClient.INSTANCE.post(Application_Pelviria.getInstance(), url, 0, null, buildRequestBody().toString(), true);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                if (result != null) {
                    // Any non-null reply counts as success, whatever its content. Only a null
                    // reply goes to onFailure.
                    callback.onSuccess(this, result);
                } else {
                    callback.onFailure(this, null);
                }
            } catch (Exception ex) {
                callback.onFailure(this, null);
            }

        }

        @Override
        protected void onCancelled() {
            callback.onCancelled(this);
            super.onCancelled();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }




}
