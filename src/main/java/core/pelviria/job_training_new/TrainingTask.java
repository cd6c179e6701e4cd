/*
 * Turns the JSON array of a member's training tasks into TrainingTask objects, one per element.
 * parseList fills every field; the nested TextField, TaskFile and TraineeSign classes read their
 * own sub-objects, and the time, signature and completion parts are handed on as JSON text to
 * their own parsers. A missing sub-object gives an empty, disabled part, except for the signature
 * and trainee signature, which stay null. The list sets position and expanded afterwards and owns
 * them; only the score, performance, file, text, position and expanded fields can change after
 * parsing.
 */
package core.pelviria.job_training_new;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One task of a member's on-the-job training as getJobTrainingUserTasks gives it: its texts,
 * grading (pass/fail, score or performance level), the files around it (instruction, home
 * assignment, revised assignment, evaluation document), the trainee's answer and the trainer's
 * comment, time spent, signatures and completion. The row position and expanded state belong to
 * the list.
 */
public class TrainingTask implements Serializable {

    /** A text the trainee or trainer can write, when enabled for the task. */
    public static class TextField implements Serializable {
        private boolean enabled;
        private String text;

        /**
         * A null object gives a disabled field with null text. The isNull check also covers a
         * missing "text" key and keeps a JSON null from being read as a string, so an unwritten
         * text is always null and never "".
         */
        static TextField parse(JSONObject json) {
            TextField field = new TextField();
            if (json != null) {
                field.enabled = json.optBoolean("enabled");
                field.text = json.isNull("text") ? null : json.optString("text");
            }
            return field;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }

    /** A file of the task; url and name are "" while none is uploaded (an evaluation's url is null). */
    public static class TaskFile implements Serializable {
        private boolean enabled;
        private boolean uploadAllowed;
        private String url;
        private String name;
        private long uploadedAt;

        /**
         * A missing object gives a disabled file with no upload allowed, "" url and name and
         * uploadedAt 0, the same values a present but empty object yields. Callers can therefore
         * test getUrl().isEmpty() without a null check, except for the evaluation, which parseList
         * turns to null.
         */
        static TaskFile parse(JSONObject json) {
            TaskFile file = new TaskFile();
            if (json != null) {
                file.enabled = json.optBoolean("enabled");
                file.uploadAllowed = json.optBoolean("uploadAllowed");
                file.url = json.optString("url", "");
                file.name = json.optString("name", "");
                file.uploadedAt = json.optLong("uploadedAt");
            } else {
                file.url = "";
                file.name = "";
            }
            return file;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public boolean isUploadAllowed() {
            return uploadAllowed;
        }

        public void setUploadAllowed(boolean uploadAllowed) {
            this.uploadAllowed = uploadAllowed;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public long getUploadedAt() {
            return uploadedAt;
        }

        public void setUploadedAt(long uploadedAt) {
            this.uploadedAt = uploadedAt;
        }
    }

    /** The trainee's signature as the trainer sees it: "" while not signed. */
    public static class TraineeSign implements Serializable {
        private boolean enabled;
        private boolean canSign;
        private String signature;

        /**
         * A missing object gives enabled and canSign false and signature "". Callers can therefore
         * test getSignature().isEmpty() without a null check.
         */
        static TraineeSign parse(JSONObject json) {
            TraineeSign sign = new TraineeSign();
            if (json != null) {
                sign.enabled = json.optBoolean("enabled");
                sign.canSign = json.optBoolean("canSign");
                sign.signature = json.optString("signature", "");
            } else {
                sign.signature = "";
            }
            return sign;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public boolean canSign() {
            return canSign;
        }

        public String getSignature() {
            return signature;
        }
    }

    /**
     * Taken from the task's "id"; 0 when the key is absent.
     */
    private int taskId;
    private String title;
    private String description;
    /**
     * Null when the key is absent or holds JSON null, never "".
     */
    private String estimatedTime;
    /**
     * -1 when the JSON has no "score", so an unscored task can be told apart from a score of 0.
     */
    private int score;
    private boolean passFail;
    private boolean hasScore;
    private boolean hasPerformance;
    private int performanceId;
    private String performanceName;
    private boolean signOffRequired;
    private boolean timeRequired;
    private TaskFile instruction;
    private TaskFile assignment;
    private TaskFile revisedAssignment;
    private TaskFile evaluation;
    private TextField answer;
    private TextField comment;
    /**
     * Never null: a missing "timeSpent" is parsed from "{}".
     */
    private TrainingTrackingSettings timeSpent;
    /**
     * Null when the task has no "signature" object, as traineeSign is without "traineeSign";
     * callers must check both before use.
     */
    private SignatureSettings signature;
    private TraineeSign traineeSign;
    private TaskCompletion completion;
    /**
     * Index of the task in the parsed array; the list may change it with setPosition.
     */
    private int position;
    /**
     * Starts false for every parsed task; only the list sets it.
     */
    private boolean expanded;

    /**
     * Reads a JSON array of tasks; throws on text that is not one, and a task without a
     * "completed" object fails the whole list.
     */
    public static List<TrainingTask> parseList(String jsonArray) throws Exception {
        List<TrainingTask> tasks = new ArrayList<>();
        // Tasks keep the order of the array, and position is the array index: the third element
        // gets position 2.
        JSONArray array = new JSONArray(jsonArray);
        for (int i = 0; i < array.length(); i++) {
            // getJSONObject throws if an element is not an object, so one bad element fails the
            // whole list, as a missing "completed" does.
            JSONObject json = array.getJSONObject(i);
            TrainingTask task = new TrainingTask();
            task.taskId = json.optInt("id");
            task.title = json.optString("title");
            task.description = json.optString("description");
            // The isNull test catches both a missing key and JSON null, so the text "null" never
            // reaches estimatedTime.
            task.estimatedTime = json.isNull("estimatedTime") ? null : json.optString("estimatedTime", null);
            // The -1 default marks a task without a score; see the score field.
            task.score = json.optInt("score", -1);
            task.passFail = json.optBoolean("passFail");
            task.hasScore = json.optBoolean("hasScore");
            task.hasPerformance = json.optBoolean("hasPerformance");
            task.performanceId = json.optInt("performanceId");
            task.performanceName = json.optString("performanceName");
            task.signOffRequired = json.optBoolean("signOffRequired");
            task.timeRequired = json.optBoolean("timeRequired");
            task.instruction = TaskFile.parse(json.optJSONObject("instruction"));
            task.assignment = TaskFile.parse(json.optJSONObject("assignment"));
            task.revisedAssignment = TaskFile.parse(json.optJSONObject("revisedAssignment"));
            task.evaluation = TaskFile.parse(json.optJSONObject("evaluation"));
            // Both adapters read an evaluation document that is not uploaded as a null url.
            if (task.evaluation.getUrl().isEmpty())
                task.evaluation.setUrl(null);
            task.answer = TextField.parse(json.optJSONObject("answer"));
            task.comment = TextField.parse(json.optJSONObject("comment"));
            // An absent object is replaced by "{}" so that timeSpent is never null and callers can
            // skip the check.
            task.timeSpent = TrainingTrackingSettings.parse(json.optJSONObject("timeSpent") == null ? "{}" : json.optJSONObject("timeSpent").toString());
            task.signature = json.optJSONObject("signature") == null ? null : SignatureSettings.fromJson(json.optJSONObject("signature").toString());
            task.traineeSign = json.optJSONObject("traineeSign") == null ? null : TraineeSign.parse(json.optJSONObject("traineeSign"));
            // getJSONObject throws JSONException when "completed" is missing, and that aborts
            // parseList.
            task.completion = TaskCompletion.parse(json.getJSONObject("completed").toString());
            task.position = i;
            tasks.add(task);
        }
        return tasks;
    }

    public int getTaskId() {
        return taskId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getEstimatedTime() {
        return estimatedTime;
    }

    /**
     * Returns -1 when the task had no "score" in the JSON.
     */
    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public boolean isPassFail() {
        return passFail;
    }

    public boolean hasScore() {
        return hasScore;
    }

    public boolean hasPerformance() {
        return hasPerformance;
    }

    public int getPerformanceId() {
        return performanceId;
    }

    public void setPerformanceId(int performanceId) {
        this.performanceId = performanceId;
    }

    public String getPerformanceName() {
        return performanceName;
    }

    public void setPerformanceName(String performanceName) {
        this.performanceName = performanceName;
    }

    public boolean isSignOffRequired() {
        return signOffRequired;
    }

    public boolean isTimeRequired() {
        return timeRequired;
    }

    public TaskFile getInstruction() {
        return instruction;
    }

    public TaskFile getAssignment() {
        return assignment;
    }

    public TaskFile getRevisedAssignment() {
        return revisedAssignment;
    }

    public TaskFile getEvaluation() {
        // The url is null, not "", while no evaluation document is uploaded.
        return evaluation;
    }

    public TextField getAnswer() {
        return answer;
    }

    public TextField getComment() {
        return comment;
    }

    public TrainingTrackingSettings getTimeSpent() {
        // Never null; see the timeSpent field.
        return timeSpent;
    }

    public SignatureSettings getSignature() {
        // May be null; see the signature field.
        return signature;
    }

    public TraineeSign getTraineeSign() {
        // May be null when the JSON had no "traineeSign".
        return traineeSign;
    }

    public TaskCompletion getCompletion() {
        return completion;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
