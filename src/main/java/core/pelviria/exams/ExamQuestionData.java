/*
 * Holds the details of one exam attempt as a plain serializable bean. Each setter stores its
 * argument and each getter returns it. There are no checks or derived state beyond getDate and the
 * int overload of setStatus.
 */
package core.pelviria.exams;

import java.io.Serializable;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class ExamQuestionData implements Serializable{
    /** "pending", "pass" or "fail" for an attempt read from the exam info; the attempt id once started. */
    private String status;
    private int score;
    /**
     * Deadline and start time hold the calendar objects passed in, and the getters return those
     * same objects, so changing a returned calendar changes this record.
     */
    private GregorianCalendar deadline;
    private int attempts;
    private GregorianCalendar startTime;
    private int duration;
    private int totalPoints;
    private boolean completed;
    private int retries;
    private String comment;
    private int index;
    /**
     * state is kept apart from status and completed; no setter keeps the three in step.
     */
    private int state;

    public void setRetries(int retries) {
        this.retries = retries;
    }

    public void setReserved(int reserved) {
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getStatus() {
        return status;
    }

    /** The attempt's start, in seconds; 0 when unknown. */
    public long getDate() {
        // Example: a start 1500 ms past the epoch gives 1, because integer division drops the
        // fraction of a second.
        return startTime == null ? 0 : startTime.getTimeInMillis() / 1000;
    }

    public int getScore() {
        return score;
    }

    public Calendar getDeadline() {
        return deadline;
    }

    public int getAttempts() {
        return attempts;
    }

    public Calendar getStartTime() {
        return startTime;
    }

    public int getDuration() {
        return duration;
    }

    public int getTotalPoints() {
        return totalPoints;
    }

    public int getState() {
        return state;
    }

    public int getRetries() {
        return retries;
    }

    public String getComment() {
        return comment;
    }

    public int getIndex() {
        return index;
    }

    public boolean isCompleted() {
        return completed;
    }

    /**
     * Stores the number's decimal text, so setStatus(3) makes getStatus return "3"; both overloads
     * write the same field.
     */
    public void setStatus(int status) {
        this.status = String.valueOf(status);
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setDeadline(GregorianCalendar deadline) {
        this.deadline = deadline;
    }

    public void setAttempts(int attempts) {
        this.attempts = attempts;
    }

    public void setStartTime(GregorianCalendar startTime) {
        this.startTime = startTime;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setTotalPoints(int totalPoints) {
        this.totalPoints = totalPoints;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public void setState(int state) {
        this.state = state;
    }


}
