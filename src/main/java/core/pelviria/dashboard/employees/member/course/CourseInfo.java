/*
 * Builds course records from a server JSON array: parseList walks the array and calls fromJson
 * once for each object. Every field comes from optional JSON keys with default values, apart from
 * academyId, timeZone and completeByAdminAsMaintainProgress, which only their setters fill. The
 * many setters let callers change a record in place after an edit, without parsing it again. All
 * fields are primitives or Strings, so the whole object serializes with nothing extra.
 */
package core.pelviria.dashboard.employees.member.course;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One course of a member: its progress, dates, time spent and how it was completed, with the
 * earlier assignment's values when the course was reassigned. Serializable, as it travels to the
 * course tools screen.
 */
public class CourseInfo implements Serializable {
    /**
     * courseId is held as a String, and optString turns a numeric "id" into its text. For example,
     * 7 becomes "7".
     */
    private String courseId, title, imageUrl;
    private int academyId;
    private String timeZone;
    private int progress;
    private String completionDate, completedBy;
    private boolean completedBySetting, completedAsEquivalent, completedByAdmin, completeByAdminAsMaintainProgress;
    private String enrollmentDate, dueDate;
    private boolean dueDateExpired;
    private String timeSpent, lastRetakeDate, expirationDate;
    private int totalCompletions;
    private boolean reassigned;
    private int pastProgress;
    private String pastTimeSpent;
    private boolean unassignBlocked, locked, archived, tools;

    /**
     * Every key is optional. A missing string becomes "", a missing number 0 and a missing boolean
     * false, so an absent field cannot be told apart from an empty or false one. For example,
     * {"id":7} gives courseId "7", title "", progress 0 and locked false.
     */
    public static CourseInfo fromJson(JSONObject obj) {
        CourseInfo info = new CourseInfo();
        info.courseId = obj.optString("id");
        info.title = obj.optString("title");
        info.imageUrl = obj.optString("image");
        // optInt coerces a numeric string, so a "progress" of "45" gives 45. A value that cannot
        // be read as a number gives 0.
        info.progress = obj.optInt("progress");
        info.completionDate = obj.optString("completionDate");
        info.completedBy = obj.optString("completedBy");
        info.completedBySetting = obj.optBoolean("completedBySetting");
        info.completedAsEquivalent = obj.optBoolean("completedAsEquivalent");
        info.completedByAdmin = obj.optBoolean("completedByAdmin");
        info.enrollmentDate = obj.optString("enrollmentDate");
        info.dueDate = obj.optString("dueDate");
        info.dueDateExpired = obj.optBoolean("dueDateExpired");
        info.timeSpent = obj.optString("timeSpent");
        info.lastRetakeDate = obj.optString("lastRetakeDate");
        info.expirationDate = obj.optString("expirationDate");
        info.totalCompletions = obj.optInt("totalCompletions");
        // pastProgress and pastTimeSpent below are read whatever this flag holds, so they carry
        // values even for a course that was never reassigned.
        info.reassigned = obj.optBoolean("reassigned");
        info.pastProgress = obj.optInt("pastProgress");
        info.pastTimeSpent = obj.optString("pastTimeSpent");
        info.unassignBlocked = obj.optBoolean("unassignBlocked");
        info.locked = obj.optBoolean("locked");
        info.archived = obj.optBoolean("archived");
        info.tools = obj.optBoolean("tools");
        return info;
    }

    /**
     * Entries that are not objects are skipped.
     */
    public static List<CourseInfo> parseList(JSONArray array) {
        List<CourseInfo> courses = new ArrayList<>();
        // Testing for null in the loop condition makes a missing array end the loop at once. The
        // result is an empty list, never null.
        for (int i = 0; array != null && i < array.length(); i++) {
            // optJSONArray entries are checked one at a time. For example, [{...}, 5, {...}] gives
            // two records in their original order.
            JSONObject obj = array.optJSONObject(i);
            if (obj != null)
                courses.add(fromJson(obj));
        }
        return courses;
    }

    public String getCourseId() { return courseId; }
    public void setCourseId(String courseId) { this.courseId = courseId; }
    /**
     * fromJson never sets these two. A freshly parsed record has academyId 0 and timeZone null
     * until a caller sets them.
     */
    public void setAcademyId(int academyId) { this.academyId = academyId; }
    public void setTimeZone(String timeZone) { this.timeZone = timeZone; }
    public String getTitle() { return title; }
    public String getImageUrl() { return imageUrl; }
    public int getProgress() { return progress; }
    public void setProgress(int progress) { this.progress = progress; }
    public String getCompletionDate() { return completionDate; }
    public void setCompletionDate(String completionDate) { this.completionDate = completionDate; }
    public String getCompletedBy() { return completedBy; }
    public void setCompletedBy(String completedBy) { this.completedBy = completedBy; }
    public boolean isCompletedBySetting() { return completedBySetting; }
    public boolean isCompletedAsEquivalent() { return completedAsEquivalent; }
    public void setCompletedAsEquivalent(boolean completedAsEquivalent) { this.completedAsEquivalent = completedAsEquivalent; }
    public boolean isCompletedByAdmin() { return completedByAdmin; }
    public void setCompletedByAdmin(boolean completedByAdmin) { this.completedByAdmin = completedByAdmin; }
    /**
     * Like academyId, this flag is never read from JSON and only this setter changes it.
     */
    public void setCompleteByAdminAsMaintainProgress(boolean value) { this.completeByAdminAsMaintainProgress = value; }
    public String getEnrollmentDate() { return enrollmentDate; }
    public void setEnrollmentDate(String enrollmentDate) { this.enrollmentDate = enrollmentDate; }
    public String getDueDate() { return dueDate; }
    public void setDueDate(String dueDate) { this.dueDate = dueDate; }
    public boolean isDueDateExpired() { return dueDateExpired; }
    public String getTimeSpent() { return timeSpent; }
    public void setTimeSpent(String timeSpent) { this.timeSpent = timeSpent; }
    public String getLastRetakeDate() { return lastRetakeDate; }
    public void setLastRetakeDate(String lastRetakeDate) { this.lastRetakeDate = lastRetakeDate; }
    public String getExpirationDate() { return expirationDate; }
    public void setExpirationDate(String expirationDate) { this.expirationDate = expirationDate; }
    public int getTotalCompletions() { return totalCompletions; }
    public void setTotalCompletions(int totalCompletions) { this.totalCompletions = totalCompletions; }
    /**
     * Reads the reassigned flag that fromJson took from "reassigned".
     */
    public boolean hasReassignment() { return reassigned; }
    public void setReassigned(boolean reassigned) { this.reassigned = reassigned; }
    public int getPastProgress() { return pastProgress; }
    public void setPastProgress(int pastProgress) { this.pastProgress = pastProgress; }
    public String getPastTimeSpent() { return pastTimeSpent; }
    public void setPastTimeSpent(String pastTimeSpent) { this.pastTimeSpent = pastTimeSpent; }
    public boolean isUnassignBlocked() { return unassignBlocked; }
    public boolean isLocked() { return locked; }
    public boolean isArchived() { return archived; }
    public boolean hasTools() { return tools; }
}
