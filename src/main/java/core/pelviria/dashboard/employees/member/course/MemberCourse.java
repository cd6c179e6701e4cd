/*
 * Parsed once from a server reply, then changed in place through its setters. Only String and
 * boolean fields are kept, so the whole object can be serialized and passed to another screen. The
 * completed, locked and commentEditable flags and the can* flags have getters only: parse alone
 * sets them, so they show what the server said at load time. completionTimestamp also has no
 * setter, so changing the completion date or time does not update it.
 */
package core.pelviria.dashboard.employees.member.course;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * A member's enrollment in one course as the course tools screen edits it: the completion fields,
 * the due date and comment, and which tool actions the admin may take.
 */
public class MemberCourse implements Serializable {
    private String completionDate, completionTime, completionTimestamp, completionExternalId, comment, dueDate;
    private boolean commentEditable, completed, locked, canUnassign, canRetake, canEditCompletion, canComplete;

    /**
     * Returns null for a null or malformed response.
     */
    public static MemberCourse parse(String json) {
        if (json == null)
            return null;
        try {
            JSONObject obj = new JSONObject(json);
            MemberCourse course = new MemberCourse();
            course.completionDate = obj.optString("completionDate");
            // Only completionTime has its own default, "0:00:00". A reply without it gives a zero
            // time instead of the empty string the other missing text fields get.
            course.completionTime = obj.optString("completionTime", "0:00:00");
            course.completionTimestamp = obj.optString("completionTimestamp");
            course.completionExternalId = obj.optString("completionExternalId");
            course.comment = obj.optString("comment");
            course.dueDate = obj.optString("dueDate");
            // Any flag missing from the reply reads as false, so an absent permission counts as
            // not allowed.
            course.commentEditable = obj.optBoolean("commentEditable");
            course.completed = obj.optBoolean("completed");
            course.locked = obj.optBoolean("locked");
            course.canUnassign = obj.optBoolean("canUnassign");
            course.canRetake = obj.optBoolean("canRetake");
            course.canEditCompletion = obj.optBoolean("canEditCompletion");
            course.canComplete = obj.optBoolean("canComplete");
            return course;
        } catch (Exception e) {
            // A reply that is not a JSON object gives null, never a partly filled course.
            return null;
        }
    }

    public String getCompletionDate() { return completionDate; }
    public void setCompletionDate(String completionDate) { this.completionDate = completionDate; }
    public String getCompletionTime() { return completionTime; }
    public void setCompletionTime(String completionTime) { this.completionTime = completionTime; }
    public String getCompletionTimestamp() { return completionTimestamp; }
    public String getCompletionExternalId() { return completionExternalId; }
    public void setCompletionExternalId(String completionExternalId) { this.completionExternalId = completionExternalId; }
    public String getComment() { return comment; }
    public void setComment(String comment) { this.comment = comment; }
    public String getDueDate() { return dueDate; }
    public void setDueDate(String dueDate) { this.dueDate = dueDate; }
    public boolean isCommentEditable() { return commentEditable; }
    public boolean isCompleted() { return completed; }
    public boolean isLocked() { return locked; }
    public boolean canUnassign() { return canUnassign; }
    public boolean canRetake() { return canRetake; }
    public boolean canEditCompletion() { return canEditCompletion; }
    public boolean canComplete() { return canComplete; }
}
