/*
 * Parses a JSON status reply for a course and its exam into a plain serializable value object.
 * fromJson creates the object and fills it through the public setters, which callers can also use
 * to change any field later. A required key that is missing or has the wrong type makes the whole
 * parse return null. reloadCourseSteps, bestAttemptDate and unlockSteps are optional.
 */
package core.pelviria.exams;

import core.pelviria.course_card.UnlockStep;
import core.pelviria.utils.PelviriaUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CourseExamStatus implements Serializable {

    private int courseProgress;
    private int examId;
    private String examProgress;
    private boolean hasCertifications;
    private String courseTotalTime;
    private boolean retake;
    private List<UnlockStep> unlockSteps;
    private boolean reloadCourseSteps;
    private long bestAttemptDate;
    private int courseId;

    /**
     * Returns null for null input. It also returns null when any required key is absent or
     * malformed, because the org.json getters throw and the catch block logs the error and falls
     * through to the last return.
     */
    public static CourseExamStatus fromJson(String json) {

        if (json == null) {
            return null;
        }

        CourseExamStatus courseExamStatus = new CourseExamStatus();

        try {
            JSONObject res = new JSONObject(json);

            // courseId and courseProgress are read as doubles and truncated toward zero, so a
            // reply of 42.9 stores 42.
            courseExamStatus.setCourseId((int) res.getDouble("courseId"));
            courseExamStatus.setCourseProgress((int) res.getDouble("courseProgress"));
            courseExamStatus.setExamId(res.getInt("examId"));
            courseExamStatus.setExamProgress(res.getString("examProgress"));
            courseExamStatus.setRetake(res.getBoolean("retake"));
            courseExamStatus.setHasCertifications(res.getBoolean("hasCertifications"));
            courseExamStatus.setCourseTotalTime(res.getString("courseTotalTime"));
            // When these optional keys are absent, the values fall back to false and 0 instead of
            // failing the parse.
            courseExamStatus.setReloadCourseSteps(res.optBoolean("reloadCourseSteps", false));
            courseExamStatus.setBestAttemptDate(res.optLong("bestAttemptDate", 0));

            // With no unlockSteps array the field stays null rather than becoming an empty list,
            // so callers of getUnlockSteps must handle null. A single step lacking stepId or type
            // fails the whole parse.
            JSONArray unlockSteps = res.optJSONArray("unlockSteps");

            if (unlockSteps != null) {
                List<UnlockStep> steps = new ArrayList<>();

                for (int i = 0; i < unlockSteps.length(); i++) {
                    JSONObject step = unlockSteps.getJSONObject(i);
                    steps.add(new UnlockStep(step.getInt("stepId"), step.getString("type")));
                }

                courseExamStatus.setUnlockSteps(steps);
            }

            return courseExamStatus;

        } catch (Exception e) {
            PelviriaUtils.logException(e);
        }
        return null;
    }

    public long getBestAttemptDate() { return bestAttemptDate; }

    public int getCourseId() {
        return courseId;
    }

    public int getCourseProgress() {
        return courseProgress;
    }

    public String getCourseTotalTime() {
        return courseTotalTime;
    }

    public int getExamId() {
        return examId;
    }

    public String getExamProgress() {
        return examProgress;
    }

    public List<UnlockStep> getUnlockSteps() {
        return unlockSteps;
    }

    public boolean getHasCertifications() {
        return hasCertifications;
    }

    public boolean isRetake() {
        return retake;
    }

    public boolean isReloadCourseSteps() { return reloadCourseSteps; }

    public void setBestAttemptDate(long bestAttemptDate) { this.bestAttemptDate = bestAttemptDate; }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public void setCourseProgress(int courseProgress) {
        this.courseProgress = courseProgress;
    }

    public void setCourseTotalTime(String courseTotalTime) {
        this.courseTotalTime = courseTotalTime;
    }

    public void setExamId(int examId) {
        this.examId = examId;
    }

    public void setExamProgress(String examProgress) {
        this.examProgress = examProgress;
    }

    public void setHasCertifications(boolean hasCertifications) {
        this.hasCertifications = hasCertifications;
    }

    public void setReloadCourseSteps(boolean reloadCourseSteps) { this.reloadCourseSteps = reloadCourseSteps; }

    public void setRetake(boolean retake) {
        this.retake = retake;
    }

    public void setUnlockSteps(List<UnlockStep> unlockSteps) {
        this.unlockSteps = unlockSteps;
    }
}
