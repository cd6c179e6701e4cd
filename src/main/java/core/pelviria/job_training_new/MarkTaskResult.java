/*
 * Parses the server's answer to marking or signing off a task, with the row position passed in by
 * the caller. Only "data" is required. The status is never read from the response, and the score
 * can be replaced afterward through its setter.
 */
package core.pelviria.job_training_new;

import org.json.JSONObject;

/**
 * The answer to marking a task done (trainee) or signing it off (trainer): the task's new
 * completion state and sign-off, and the time the whole training was completed (0 while not).
 * The position is the task's row, given by the caller; status and score are set by the task.
 */
public class MarkTaskResult {
    private int position;
    /**
     * Stays 0 until setStatus runs; parse does not fill it.
     */
    private int status;
    private int score;
    private boolean completed;
    private long completedDate;
    private String signOffBy;
    private long signOffTime;
    private long completedTime;

    /**
     * Returns null for a null or unparsable response.
     */
    public static MarkTaskResult parse(String response, int position) {
        if (response == null) return null;
        try {
            // A missing or non-object data makes the parse throw, and the result is null.
            JSONObject data = new JSONObject(response).getJSONObject("data");
            MarkTaskResult result = new MarkTaskResult();
            result.position = position;
            result.completed = data.optBoolean("completed");
            result.completedDate = data.optLong("completedDate");
            result.signOffBy = data.optString("signOffBy", "");
            result.signOffTime = data.optLong("signOffTime");
            // A missing score reads as -1 rather than 0, so a real score of 0 stays
            // distinguishable from no score.
            result.score = data.optInt("score", -1);
            // Missing timestamps and sign-off times read as 0, and a missing signOffBy reads as
            // "".
            result.completedTime = data.optLong("timestamp");
            return result;
        } catch (Exception e) {
            return null;
        }
    }

    public int getPosition() {
        return position;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public boolean isCompleted() {
        return completed;
    }

    public long getCompletedDate() {
        return completedDate;
    }

    public String getSignOffBy() {
        return signOffBy;
    }

    public long getSignOffTime() {
        return signOffTime;
    }

    public long getCompletedTime() {
        return completedTime;
    }
}
