/*
 * Holds one lesson entry, extending LectureItem with a completion flag, a mandatory flag, a
 * timestamp and a third title string. Values are set and read through plain accessors, and none of
 * them is derived from another.
 */
package core.pelviria.course_card;

public class LessonItem extends LectureItem {
    private String title3;
    private boolean completed;
    private boolean mandatory;
    /**
     * Kept as a long alongside the completion flag. Nothing here sets one from the other.
     */
    private long timestamp;
    private boolean trainee;
    private boolean seeEvaluation;

    public boolean isCompleted() {
        return completed;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getTitle3() {
        return title3;
    }

    public boolean isMandatory() {
        return mandatory;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setTitle3(String title3) {
        this.title3 = title3;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public void setMandatory(boolean mandatory) {
        this.mandatory = mandatory;
    }

    public void setHighlighted(boolean visible) {

    }

    public void setTrainee(boolean trainee) { this.trainee = trainee; }

    public void setSeeEvaluation(boolean seeEvaluation) { this.seeEvaluation = seeEvaluation; }
}
