/*
 * Holds one course attempt for display: score, status, question count, best-attempt date, a code
 * and display strings. Most members are plain getters and setters. Only isLocked is computed
 * instead of stored: it comes from the status text.
 */
package core.pelviria.course_card;

public class CourseAttempt extends LectureItem {
    /**
     * Read through getSeeScore and not an is-style getter.
     */
    private boolean seeScore;
    private int questionsNum;
    /** The best attempt's result: "pass", "fail" or another state. */
    private String progress;
    private long bestAttemptDate;
    private boolean completed;
    /**
     * Kept separately from the date string. Neither field is derived from the other here.
     */
    private long timestamp;
    private String date;
    /**
     * Compared with "pass" by isLocked. Any other value, including null, leaves the attempt
     * unlocked.
     */
    private String status;
    private int score;
    private String code;
    private String title2;

    public boolean isCompleted() {
        return completed;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getDate() {
        return date;
    }

    public String getStatus() {
        return status;
    }

    public int getScore() {
        return score;
    }

    public String getCode() {
        return code;
    }

    public String getTitle2() {
        return title2;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setTitle2(String title2) {
        this.title2 = title2;
    }

    /**
     * True only when status equals "pass" in any letter case. Example: "PASS" gives true, while
     * "fail" or null gives false, because equalsIgnoreCase returns false for null.
     */
    @Override
    public boolean isLocked() {
        return "pass".equalsIgnoreCase(status);
    }

    public boolean getSeeScore() {
        return seeScore;
    }

    public void setSeeScore(boolean seeScore) {
        this.seeScore = seeScore;
    }

    public int getQuestionsNum() {
        return questionsNum;
    }

    public void setQuestionsNum(int questionsNum) {
        this.questionsNum = questionsNum;
    }

    public String getProgress() {
        return progress;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public long getBestAttemptDate() {
        return bestAttemptDate;
    }

    public void setBestAttemptDate(long bestAttemptDate) {
        this.bestAttemptDate = bestAttemptDate;
    }
}
