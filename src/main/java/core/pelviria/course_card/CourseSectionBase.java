/*
 * Holds the course state that comes back with a step result, written only through setters.
 * Subclasses decide how the unlocked steps are stored by implementing the two abstract accessors.
 * Because the class is Serializable, a subclass can travel in an Intent or Bundle, as long as the
 * unlock step list it keeps is serializable too.
 */
package core.pelviria.course_card;

import java.io.Serializable;
import java.util.List;

/**
 * A course's progress as the server reports it after a step: the course's state plus the steps
 * the step has unlocked, which subclasses keep.
 */
public abstract class CourseSectionBase implements Serializable {

    private int courseId;
    private int courseProgress;
    private int pollId;
    private boolean completed;
    private boolean retake;
    private boolean canTakePoll;
    private boolean reloadCourseSteps;
    /**
     * Kept as the server's text and not as a number, so no unit or format is assumed here.
     */
    private String courseTotalTime;
    private boolean hasCertifications;

    /**
     * Where the list is kept, and whether it is copied, is up to each subclass.
     */
    public abstract void setUnlockSteps(List<UnlockStep> unlockSteps);

    public abstract List<UnlockStep> getUnlockSteps();

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public void setCourseProgress(int courseProgress) {
        this.courseProgress = courseProgress;
    }

    public void setPollId(int pollId) {
        this.pollId = pollId;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public void setRetake(boolean retake) {
        this.retake = retake;
    }

    public void setCanTakePoll(boolean canTakePoll) {
        this.canTakePoll = canTakePoll;
    }

    public void setReloadCourseSteps(boolean reloadCourseSteps) {
        this.reloadCourseSteps = reloadCourseSteps;
    }

    public void setCourseTotalTime(String courseTotalTime) {
        this.courseTotalTime = courseTotalTime;
    }

    public void setHasCertifications(boolean hasCertifications) {
        this.hasCertifications = hasCertifications;
    }
}
