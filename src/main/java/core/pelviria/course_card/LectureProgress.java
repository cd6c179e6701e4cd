/*
 * Holds the server's report after a lecture step: the step's and the course's progress and time,
 * retake and certification flags, optional exam scores and steps to unlock. parse turns a response
 * string into an instance through fromJsonObject, and both return null instead of throwing. The
 * class is Serializable, so SyncProgressTask can put an instance into a broadcast Intent.
 */
package core.pelviria.course_card;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import core.pelviria.utils.PelviriaUtils;

public class LectureProgress implements Serializable{

    /**
     * Read with getDouble, so fractional values are kept, unlike the integer courseProgress.
     */
    private double lectureProgress;
    private int lectureId;
    private int lectureTime;
    private int courseId;
    private int courseProgress;
    /**
     * Kept as the server's string and not parsed to a number.
     */
    private String courseTotalTime;
    /**
     * The scorm fields keep their defaults of 0, false or null unless hasExam was true in the
     * response.
     */
    private int scormScore;
    private int scormFullScore;
    private int scormPercent;
    private String scormProgress;
    private boolean scormFinished;
    private boolean hasCertifications;
    private boolean hasExam;
    /**
     * Null when the response has no unlockSteps array, and empty when that array is empty.
     */
    private List<UnlockStep> unlockSteps;
    private boolean reloadCourseSteps;
    private boolean retake;

    /**
     * Both null input and text that is not a JSON object give null; in the second case the
     * exception is logged.
     */
    public static LectureProgress parse(String server_response) {

        if (server_response == null)
            return null;

        try {
            JSONObject response = new JSONObject(server_response);

            return fromJsonObject(response);
        } catch (Exception e) {
            PelviriaUtils.logException(e);
            return null;
        }
    }

    /**
     * All or nothing: if any required key is missing or has the wrong type, the whole result is
     * null and no partly filled object is returned.
     */
    public static LectureProgress fromJsonObject(JSONObject response) {
        if (response == null) {
            return null;
        }

        LectureProgress lecture = null;

        try {
            lecture = new LectureProgress();
            // getDouble, getInt, getString and getBoolean throw when a key is absent or cannot be
            // coerced, so lectureProgress, lectureId, lectureTime, courseId, courseProgress,
            // courseTotalTime, retake and hasCertifications are required.
            lecture.setLectureProgress(response.getDouble("lectureProgress"));
            lecture.setLectureId(response.getInt("lectureId"));
            lecture.setLectureTime(response.getInt("lectureTime"));
            lecture.setCourseId(response.getInt("courseId"));
            lecture.setCourseProgress(response.getInt("courseProgress"));
            lecture.setCourseTotalTime(response.getString("courseTotalTime"));
            lecture.setRetake(response.getBoolean("retake"));
            // hasExam is optional and defaults to false. When it is true, scormExamInfo becomes
            // required, though each field inside it is optional. For example,
            // {"hasExam":true,"scormExamInfo":{"score":7}} with the required keys gives score 7,
            // full score 0, percent 0, finished false and an empty progress string.
            lecture.setHasExam(response.optBoolean("hasExam"));
            if (lecture.hasExam()) {
                JSONObject scormExamInfo = response.getJSONObject("scormExamInfo");
                lecture.setScormScore(scormExamInfo.optInt("score"));
                lecture.setScormFullScore(scormExamInfo.optInt("fullScore"));
                lecture.setScormPercent(scormExamInfo.optInt("percent"));
                lecture.setScormFinished(scormExamInfo.optBoolean("finished"));
                lecture.setScormProgress(scormExamInfo.optString("progress"));
            }
            lecture.setHasCertifications(response.getBoolean("hasCertifications"));
            // A missing reloadCourseSteps counts as false.
            lecture.setReloadCourseSteps(response.optBoolean("reloadCourseSteps", false));

            JSONArray unlocks = response.optJSONArray("unlockSteps");
            if (unlocks != null) {

                ArrayList<UnlockStep> unlockSteps = new ArrayList<>();
                // Each entry must hold an integer stepId and a string type; a single bad entry
                // makes the whole parse return null.
                for (int i = 0; i < unlocks.length(); i++) {
                    JSONObject step = unlocks.getJSONObject(i);
                    unlockSteps.add(new UnlockStep(step.getInt("stepId"), step.getString("type")));
                }

                lecture.setUnlockSteps(unlockSteps);
            }

        } catch (Exception e) {
            PelviriaUtils.logException(e);
            return null;
        }
        return lecture;
    }

    public void setScormFinished(boolean scormFinished) {
        this.scormFinished = scormFinished;
    }

    public void setScormFullScore(int scormFullScore) {
        this.scormFullScore = scormFullScore;
    }

    public void setScormPercent(int scormPercent) {
        this.scormPercent = scormPercent;
    }

    public void setScormScore(int scormScore) {
        this.scormScore = scormScore;
    }
    public void setScormProgress(String scormProgress) {
        this.scormProgress = scormProgress;
    }

    public void setHasCertifications(boolean hasCertifications) {
        this.hasCertifications = hasCertifications;
    }

    public void setHasExam(boolean hasExam) {
        this.hasExam = hasExam;
    }

    public void setLectureId(int lectureId) {
        this.lectureId = lectureId;
    }

    public void setLectureProgress(double lectureProgress) {
        this.lectureProgress = lectureProgress;
    }

    public void setLectureTime(int lectureTime) {
        this.lectureTime = lectureTime;
    }

    public void setReloadCourseSteps(boolean reloadCourseSteps) {
        this.reloadCourseSteps = reloadCourseSteps;
    }

    public void setRetake(boolean retake) {
        this.retake = retake;
    }

    public void setUnlockSteps(List<UnlockStep> unlockSteps) {
        this.unlockSteps = unlockSteps;
    }

    public int getCourseId() {
        return courseId;
    }

    public int getCourseProgress() {
        return courseProgress;
    }

    public String getCourseTotalTime() {
        return courseTotalTime;
    }

    public int getScormFullScore() {
        return scormFullScore;
    }

    public int getScormPercent() {
        return scormPercent;
    }

    public int getScormScore() {
        return scormScore;
    }
    public String getScormProgress() {
        return scormProgress;
    }



    public int getLectureId() {
        return lectureId;
    }

    public double getLectureProgress() {
        return lectureProgress;
    }

    public int getLectureTime() {
        return lectureTime;
    }

    public List<UnlockStep> getUnlockSteps() {
        return unlockSteps;
    }

    public boolean hasCertifications() {
        return hasCertifications;
    }

    public boolean hasExam() {
        return hasExam;
    }

    public boolean isScormFinished() {
        return scormFinished;
    }

    public boolean isRetake() {
        return retake;
    }

    /**
     * Leaves out the exam, certification, unlock and reload fields.
     */
    public String toString() {
        return "lecture:" + lectureId + ", course:" + courseId + ", time:" + lectureTime + ", progress:" + lectureProgress
                + ", course progress:" + courseProgress + ", should retake:" + retake;
    }

    public boolean isReloadCourseSteps() {
        return reloadCourseSteps;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public void setCourseProgress(int courseProgress) {
        this.courseProgress = courseProgress;
    }

    public void setCourseTotalTime(String courseTotalTime) {
        this.courseTotalTime = courseTotalTime;
    }
}
