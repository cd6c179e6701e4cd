/*
 * Carries the lecture audience flags between the server and the editor. parse reads all six flags
 * from one JSON object, and the four audience flags can be changed through the setters.
 * Activity_EditLecture writes those four back under the same keys. academy and
 * canPublishToCommunity have no setters and are never written back.
 */
package core.pelviria.course_card;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Who may see a course's lectures: guests, the community, employees (academy courses) or
 * instructors (other courses). canPublishToCommunity tells whether the community may be chosen.
 */
public class LectureVisibility implements Serializable {

    private boolean academy;
    private boolean guestsChecked;
    private boolean communityChecked;
    private boolean employeesChecked;
    private boolean instructorsChecked;
    private boolean canPublishToCommunity;

    /**
     * Returns null for malformed JSON.
     */
    public static LectureVisibility parse(String json) {
        // Missing keys read as false, so an empty object gives a visibility with nothing ticked
        // and the community option not allowed.
        try {
            JSONObject jo = new JSONObject(json);
            LectureVisibility visibility = new LectureVisibility();
            visibility.academy = jo.optBoolean("academy");
            visibility.guestsChecked = jo.optBoolean("guests");
            visibility.communityChecked = jo.optBoolean("community");
            visibility.employeesChecked = jo.optBoolean("employees");
            visibility.instructorsChecked = jo.optBoolean("instructors");
            visibility.canPublishToCommunity = jo.optBoolean("canPublishToCommunity");
            return visibility;
        } catch (JSONException e) {
            return null;
        }
    }

    public boolean isAcademy() {
        return academy;
    }

    public boolean canPublishToCommunity() {
        return canPublishToCommunity;
    }

    public boolean isGuestsChecked() {
        return guestsChecked;
    }

    public void setGuestsChecked(boolean guestsChecked) {
        this.guestsChecked = guestsChecked;
    }

    public boolean isCommunityChecked() {
        return communityChecked;
    }

    public void setCommunityChecked(boolean communityChecked) {
        this.communityChecked = communityChecked;
    }

    public boolean isEmployeesChecked() {
        return employeesChecked;
    }

    public void setEmployeesChecked(boolean employeesChecked) {
        this.employeesChecked = employeesChecked;
    }

    public boolean isInstructorsChecked() {
        return instructorsChecked;
    }

    public void setInstructorsChecked(boolean instructorsChecked) {
        this.instructorsChecked = instructorsChecked;
    }
}
