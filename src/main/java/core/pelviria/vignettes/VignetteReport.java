/*
 * Builds the report for an attempt from the get_report reply, as parsed by ReportFetchTask.
 * Settings are always built from the settings object. Stats and the course update are built only
 * when their keys are present and otherwise stay null, so callers must check them. The attempt
 * summary starts as an empty summary and is replaced only when an attempt object exists, so it is
 * never null. ScoreValue, ReportSettings, ReportStats and AttemptSummary are the nested parts that
 * the getters return.
 */
package core.pelviria.vignettes;

import org.json.JSONObject;

public class VignetteReport extends ApiModel {
    private ReportSettings settings;
    private ReportStats stats;
    private VignetteUpdate updateVignette;
    /**
     * Initialised here so that getAttemptSummary never returns null: with no attempt key the title
     * is "" and noAttemptsLeft is false.
     */
    private AttemptSummary attemptSummary = new AttemptSummary();

    public ReportSettings getSettings() {
        return settings;
    }

    public ReportStats getStats() {
        return stats;
    }

    public AttemptSummary getAttemptSummary() {
        return attemptSummary;
    }

    public VignetteUpdate getUpdateVignette() {
        return updateVignette;
    }

    public VignetteReport(JSONObject obj) {
        super(obj);
        JSONObject vJSON = obj.optJSONObject("vignette");
        if (vJSON != null) {
            new VignetteInfo(vJSON);
        }

        JSONObject sJSON = obj.optJSONObject("settings");
        settings = new ReportSettings(sJSON);

        JSONObject eJSON = obj.optJSONObject("extra");
        if (eJSON != null) {
            new VignetteMessage(eJSON);
        }

        JSONObject eStats = obj.optJSONObject("stats");
        if (eStats != null) {
            // Only set when a stats object is present; otherwise getStats returns null.
            stats = new ReportStats(eStats);
        }

        JSONObject aJSON = obj.optJSONObject("attempt");
        if (aJSON != null) {
            attemptSummary = new AttemptSummary(aJSON);
        }

        JSONObject json = obj.optJSONObject("updateVignette");
        if (json != null) {
            // Only set when updateVignette is present; otherwise getUpdateVignette returns null.
            updateVignette = new VignetteUpdate(json);
        }
    }

    public VignetteReport() {}

    /**
     * Keeps a score's percent as the text the server sent, not parsed into a number, and "" when
     * absent.
     */
    public static class ScoreValue extends ApiModel {
        private String percent;

        public String getPercent() {
            return percent;
        }

        public ScoreValue(JSONObject obj) {
            super(obj);
            obj.optString("label", "");
            percent = obj.optString("percent", "");
            obj.optString("percent_img", "");
        }

        public ScoreValue() {}
    }

    public static class ReportSettings extends ApiModel {
        private boolean hideScore;
        private String review;

        public String getReview() {
            return review;
        }

        public boolean isHideScore() {
            return hideScore;
        }

        /**
         * Example: hide_score "TRUE" gives hideScore true and takes the review from the review
         * key, and "false" gives false. A value such as "Pending" gives hideScore true with review
         * "Pending". A missing key reads as "", which is not a boolean, so the score is hidden
         * with an empty review.
         */
        public ReportSettings(JSONObject obj) {
            super(obj);
            String hideScoreStr = obj.optString("hide_score", "");
            if (hideScoreStr.equalsIgnoreCase("true") || hideScoreStr.equalsIgnoreCase("false")) {
                hideScore = Boolean.parseBoolean(hideScoreStr);
                review = obj.optString("review", "");
            } else {
                // a non-boolean value hides the score and is shown as the review text
                hideScore = true;
                review = hideScoreStr;
            }
        }

        public ReportSettings() {}
    }

    public static class ReportStats extends ApiModel {
        private ScoreValue attemptScore;
        private ScoreValue passingScore;
        private boolean passed;

        public ReportStats(JSONObject obj) {
            super(obj);
            // Defaults to false, so a report without a passed flag reads as not passed.
            passed = obj.optBoolean("passed", false);
            attemptScore = new ScoreValue(obj.optJSONObject("attempt_score"));
            passingScore = new ScoreValue(obj.optJSONObject("passing_score"));
        }

        public ScoreValue getAttemptScore() {
            return attemptScore;
        }

        public ScoreValue getPassingScore() {
            return passingScore;
        }

        public boolean isPassed() {
            return passed;
        }

        public ReportStats() {}
    }

    /** The attempt the report is about: its title and whether the user may take another. */
    public static class AttemptSummary extends ApiModel {
        /**
         * Starts as "" so that a summary made with the no-argument constructor has an empty title,
         * not null.
         */
        private String attemptTitle = "";
        private boolean noAttemptsLeft;

        public AttemptSummary(JSONObject obj) {
            super(obj);
            attemptTitle = obj.optString("title", "");
            noAttemptsLeft = obj.optBoolean("no_attempts_left", false);
        }

        public AttemptSummary() {}

        public String getAttemptTitle() {
            return attemptTitle;
        }

        public boolean isNoAttemptsLeft() {
            return noAttemptsLeft;
        }
    }
}
