/*
 * Holds the progress a player recorded on one lecture while offline, keyed by lecture, course and
 * user, until sync sends it. Views and real time are deltas, which saveProgressRecord adds up when
 * a new record meets an unsent one. Progress keeps the larger value, and a currentTime or
 * totalPages of 0 keeps the stored values. Every field is sent to the server under a parameter of
 * the same name.
 */
package core.pelviria.db.offline;

import java.io.Serializable;

/**
 * A row of the "lectureSync" table (see LectureStoreImpl): progress made on a lecture while offline,
 * kept until it is sent. The "additional" values are added to what the server already has; state
 * 0 is a record still to be sent.
 */
public class OfflineProgressRecord implements Serializable {

    private long lectureId;
    private long courseId;
    private long userId;
    /**
     * Views since the last successful send; merging adds them up.
     */
    private long additionalViewCount;
    private long lastAttempt;
    private double currentTime;
    /**
     * The lecture row takes this value as an int, dropping the fraction.
     */
    private double progress;
    private double additionalRealTime;
    private long page;
    /**
     * 0 means the record carries no page position, so a merge keeps the stored page and total.
     */
    private long totalPages;
    private String type;
    /**
     * The merge lookup and the pending count read only state 0. sync passes the sent lecture ids
     * together with 0 to updateLectureDownloads.
     */
    private int state;

    public long getLectureId() {
        return lectureId;
    }

    public void setLectureId(long lectureId) {
        this.lectureId = lectureId;
    }

    public long getCourseId() {
        return courseId;
    }

    public void setCourseId(long courseId) {
        this.courseId = courseId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getAdditionalViewCount() {
        return additionalViewCount;
    }

    public void setAdditionalViewCount(long additionalViewCount) {
        this.additionalViewCount = additionalViewCount;
    }

    /** When the record was last written, in milliseconds. */
    public long getLastAttempt() {
        return lastAttempt;
    }

    public void setLastAttempt(long lastAttempt) {
        this.lastAttempt = lastAttempt;
    }

    /** Where the user is in the lecture, in seconds. */
    public double getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(double currentTime) {
        this.currentTime = currentTime;
    }

    /** Percent of the lecture done. */
    public double getProgress() {
        return progress;
    }

    public void setProgress(double progress) {
        this.progress = progress;
    }

    /** Seconds spent on the lecture. */
    public double getAdditionalRealTime() {
        return additionalRealTime;
    }

    public void setAdditionalRealTime(double additionalRealTime) {
        this.additionalRealTime = additionalRealTime;
    }

    public long getPage() {
        return page;
    }

    public void setPage(long page) {
        this.page = page;
    }

    public long getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(long totalPages) {
        this.totalPages = totalPages;
    }

    /** "audio", "video" or "document". */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
