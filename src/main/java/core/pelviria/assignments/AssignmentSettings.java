/*
 * Turns a JSON settings response into flags that decide which options the assignment form shows,
 * plus a list of scheduled assignments. parse is the only place values are set. Every flag starts
 * false and the list starts empty, and each getter returns whatever parse found. The class is
 * Serializable, so the whole object can travel in a Bundle or Intent extra.
 */
package core.pelviria.assignments;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Which options the assignment form offers for this content, and the assignments already
 * scheduled for it. A response that is not JSON offers none.
 */
public class AssignmentSettings implements Serializable {
    private boolean completedCourse, selectDate, futureAssignment, message, attachments, prerequisites,
            highPriority, sendToInbox, unassign, announcements;
    private List<String> scheduledAssignments = new ArrayList<>();

    public static AssignmentSettings parse(String response) {
        AssignmentSettings settings = new AssignmentSettings();
        try {
            // A response that is not a JSON object throws here, and the catch returns the settings
            // with all defaults.
            JSONObject json = new JSONObject(response);
            // optBoolean gives false for a missing key and also accepts the strings "true" and
            // "false", so an absent option stays hidden.
            settings.completedCourse = json.optBoolean("showCompletedCourse");
            settings.selectDate = json.optBoolean("showSelectDate");
            settings.futureAssignment = json.optBoolean("showFutureAssignment");
            settings.message = json.optBoolean("showMessage");
            settings.attachments = json.optBoolean("showAttachments");
            settings.prerequisites = json.optBoolean("showPrerequisites");
            settings.highPriority = json.optBoolean("showHighPriority");
            settings.sendToInbox = json.optBoolean("showSendToInbox");
            settings.unassign = json.optBoolean("showUnassign");
            settings.announcements = json.optBoolean("hasAnnouncements");
            // A missing or non-array value leaves the list empty; the loop condition checks for
            // null on every pass, so no separate guard is needed.
            JSONArray scheduled = json.optJSONArray("scheduledAssignments");
            for (int i = 0; scheduled != null && i < scheduled.length(); i++)
                settings.scheduledAssignments.add(scheduled.optString(i));
        } catch (Exception ignored) {
        }
        return settings;
    }

    public boolean showCompletedCourse() {
        return completedCourse;
    }

    public boolean showSelectDate() {
        return selectDate;
    }

    public boolean showFutureAssignment() {
        return futureAssignment;
    }

    public boolean showMessage() {
        return message;
    }

    public boolean showAttachments() {
        return attachments;
    }

    public boolean showPrerequisites() {
        return prerequisites;
    }

    public boolean showHighPriority() {
        return highPriority;
    }

    public boolean showSendToInbox() {
        return sendToInbox;
    }

    public boolean showUnassign() {
        return unassign;
    }

    public boolean hasAnnouncements() {
        return announcements;
    }

    public List<String> getScheduledAssignments() {
        return scheduledAssignments;
    }
}
