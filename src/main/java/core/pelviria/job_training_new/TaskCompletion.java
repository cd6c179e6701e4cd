/*
 * Parses the JSON text of a task's "completed" object into flags, times and names, and lets
 * callers update them afterward through setters. completedText has no setter, so it keeps the
 * parsed "date" text after any update.
 */
package core.pelviria.job_training_new;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * The "completed" object of a task: whether and when the trainee completed it (with the date as
 * text), and whether, when and by whom the trainer signed it off.
 */
public class TaskCompletion implements Serializable {
    /**
     * Every field keeps false, 0 or null until parse or a setter fills it.
     */
    private boolean completed;
    private long completedDate;
    private String completedText;
    private boolean trainerSignedOff;
    private String trainerName;
    private long trainerSignOffDate;

    /**
     * Throws on text that is not a JSON object; missing keys keep false, 0 or "".
     */
    public static TaskCompletion parse(String json) throws Exception {
        JSONObject obj = new JSONObject(json);
        TaskCompletion completion = new TaskCompletion();
        // The server's keys differ from the field names: "student" and "studentTimestamp" fill
        // completed and completedDate, while "trainer" and "trainerTimestamp" fill
        // trainerSignedOff and trainerSignOffDate.
        completion.completed = obj.optBoolean("student");
        completion.completedDate = obj.optLong("studentTimestamp");
        completion.completedText = obj.optString("date", "");
        completion.trainerSignedOff = obj.optBoolean("trainer");
        completion.trainerName = obj.optString("trainerName", "");
        // Timestamps are stored as given, with no scaling.
        completion.trainerSignOffDate = obj.optLong("trainerTimestamp");
        return completion;
    }

    public boolean isCompleted() {
        return completed;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public long getCompletedDate() {
        return completedDate;
    }

    public void setCompletedDate(long completedDate) {
        this.completedDate = completedDate;
    }

    public String getCompletedText() {
        return completedText;
    }

    public boolean isTrainerSignedOff() {
        return trainerSignedOff;
    }

    public void setTrainerSignedOff(boolean trainerSignedOff) {
        this.trainerSignedOff = trainerSignedOff;
    }

    public String getTrainerName() {
        return trainerName;
    }

    /**
     * Sets the same field that getTrainerName returns.
     */
    public void setSignOffBy(String trainerName) {
        this.trainerName = trainerName;
    }

    public long getTrainerSignOffDate() {
        return trainerSignOffDate;
    }

    /**
     * Sets the date that getTrainerSignOffDate returns.
     */
    public void setSignOffTime(long trainerSignOffDate) {
        this.trainerSignOffDate = trainerSignOffDate;
    }
}
