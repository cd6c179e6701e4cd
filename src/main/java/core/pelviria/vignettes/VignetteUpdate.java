/*
 * Reads the course and vignette changes that come with a report, storing each value through its
 * setter. courseId and courseProgress are read as doubles and cast to int. The other numbers,
 * texts and flags use org.json defaults: 0, "" and false. The list of unlock steps is built only
 * when the unlockSteps array is present and is otherwise left null. courseTotalTime is passed to a
 * setter that keeps nothing.
 */
package core.pelviria.vignettes;

import core.pelviria.course_card.UnlockStep;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class VignetteUpdate extends ApiModel{
    private int vignetteId, courseProgress, courseId;
    private String vignetteStatus;
    private List<UnlockStep> unlockSteps;
    private boolean reloadCourseSteps, retake,hasCertifications;
    /**
     * Stays 0 when bestAttemptDate is absent, as optLong is given 0 as its default.
     */
    private long bestAttemptDate;

    public long getBestAttemptDate() {
        return bestAttemptDate;
    }

    public int getCourseId() {
        return courseId;
    }

    public int getCourseProgress() {
        return courseProgress;
    }

    public List<UnlockStep> getUnlockSteps() {
        return unlockSteps;
    }

    public int getVignetteId() {
        return vignetteId;
    }

    public String getVignetteStatus() {
        return vignetteStatus;
    }

    public boolean hasCertifications() {
        return hasCertifications;
    }

    public boolean isRetake() {
        return retake;
    }

    public boolean isReloadCourseSteps() {
        return reloadCourseSteps;
    }

    public VignetteUpdate(JSONObject obj) {
        // The cast drops any fraction: 37.9 becomes 37. A missing or non-numeric value gives NaN,
        // which Java casts to 0. The same holds for courseProgress on the next line.
        setCourseId((int) obj.optDouble("courseId"));
        setCourseProgress((int) obj.optDouble("courseProgress"));
        setVignetteId(obj.optInt("vignetteId"));
        // optString without a default gives "" for a missing key, so the status is never null
        // after this constructor.
        setVignetteStatus(obj.optString("vignetteStatus"));
        setRetake(obj.optBoolean("retake"));
        setHasCertifications(obj.optBoolean("hasCertifications"));
        setCourseTotalTime(obj.optString("courseTotalTime"));
        setReloadCourseSteps(obj.optBoolean("reloadCourseSteps", false));
        setBestAttemptDate(obj.optLong("bestAttemptDate", 0));
        // With no array, unlockSteps stays null. An empty array gives an empty list instead.
        JSONArray unlockStepsJSON = obj.optJSONArray("unlockSteps");
        if(unlockStepsJSON != null) {
            List<UnlockStep> unlockSteps = new ArrayList<>();
            for(int i = 0; i < unlockStepsJSON.length(); i++) {
                JSONObject stepJSON = unlockStepsJSON.optJSONObject(i);
                // Each element adds one step made from its stepId (0 when absent) and its type (""
                // when absent), in array order.
                UnlockStep unlockStep = new UnlockStep(stepJSON.optInt("stepId"), stepJSON.optString("type"));
                unlockSteps.add(unlockStep);
            }
            setUnlockSteps(unlockSteps);
        }
    }


    public void setBestAttemptDate(long bestAttemptDate) {
        this.bestAttemptDate = bestAttemptDate;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public void setCourseProgress(int courseProgress) {
        this.courseProgress = courseProgress;
    }

    public void setHasCertifications(boolean hasCertifications) {
        this.hasCertifications = hasCertifications;
    }

    // the course total time is not kept
    public void setCourseTotalTime(String courseTotalTime) {}

    public void setReloadCourseSteps(boolean reloadCourseSteps) {
        this.reloadCourseSteps = reloadCourseSteps;
    }

    public void setRetake(boolean retake) {
        this.retake = retake;
    }

    /**
     * Stores the given list itself, so the constructor's freshly built list is the one
     * getUnlockSteps returns.
     */
    public void setUnlockSteps(List<UnlockStep> unlockSteps) {
        this.unlockSteps = unlockSteps;
    }

    public void setVignetteId(int vignetteId) {
        this.vignetteId = vignetteId;
    }

    public void setVignetteStatus(String vignetteStatus) {
        this.vignetteStatus = vignetteStatus;
    }
}
