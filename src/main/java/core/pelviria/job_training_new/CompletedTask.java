/*
 * Builds one past-completion task from a JSON object; CompletionsResult calls parse for each
 * element of data.tasks, and the adapter reads the getters. Times are multiplied by 1000 on the
 * way in, and each file is wrapped in a PastFile even when it is absent.
 */
package core.pelviria.job_training_new;

import org.json.JSONObject;

/**
 * A task of a past completion of a member's training: sign-off times of trainer and trainee, the
 * score or performance given (null when none) and the uploaded and revised files. The server's
 * times are seconds; they are kept here in milliseconds, as the adapter shows them.
 */
public class CompletedTask {

    /** A file of a past task; the path is "" and the timestamp "0" while there is none. */
    public static class PastFile {
        private final String filePath;
        private final String timestamp;

        PastFile(JSONObject json) {
            filePath = json == null ? "" : json.optString("filePath", "");
            // A missing timestamp inside a present object reads as 0, giving "0"; a value of
            // 1700000000 seconds becomes "1700000000000".
            timestamp = json == null ? "0" : String.valueOf(json.optLong("timestamp") * 1000);
        }

        public String getFilePath() {
            return filePath;
        }

        public String getTimestamp() {
            return timestamp;
        }
    }

    private String title;
    private long trainerSignedDate;
    private long traineeSignedDate;
    private String scoreText;
    private String performanceText;
    private PastFile uploadedFile;
    private PastFile revisedFile;

    static CompletedTask parse(JSONObject json) {
        CompletedTask task = new CompletedTask();
        task.title = json.optString("title");
        // A missing date reads as 0 and stays 0 after scaling.
        task.trainerSignedDate = json.optLong("trainerSignedDate") * 1000;
        task.traineeSignedDate = json.optLong("traineeSignedDate") * 1000;
        // isNull covers both a missing key and an explicit JSON null, so both give null; any other
        // value is read as text, e.g. 85 becomes "85".
        task.scoreText = json.isNull("score") ? null : json.optString("score", null);
        task.performanceText = json.isNull("performance") ? null : json.optString("performance", null);
        // Never null: an absent object still yields a PastFile holding "" and "0".
        task.uploadedFile = new PastFile(json.optJSONObject("uploadedFile"));
        task.revisedFile = new PastFile(json.optJSONObject("revisedFile"));
        return task;
    }

    public String getTitle() {
        return title;
    }

    public long getTrainerSignedDate() {
        return trainerSignedDate;
    }

    public long getTraineeSignedDate() {
        return traineeSignedDate;
    }

    public String getScoreText() {
        return scoreText;
    }

    public String getPerformanceText() {
        return performanceText;
    }

    public PastFile getUploadedFile() {
        return uploadedFile;
    }

    public PastFile getRevisedFile() {
        return revisedFile;
    }
}
