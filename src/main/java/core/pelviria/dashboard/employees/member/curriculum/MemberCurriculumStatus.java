/*
 * Holds one member's status for a training plan, built from a JSON reply by fromJson or directly
 * through the three-value constructor. fromJson reads each key only when it is present, so missing
 * keys leave strings null and flags false. tpTitle is never read from JSON and is set only through
 * setTpTitle. The class is Serializable, so an instance can be placed in a Bundle or Intent as a
 * single value.
 */
package core.pelviria.dashboard.employees.member.curriculum;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class MemberCurriculumStatus implements Serializable {

    /**
     * All of these are kept as text exactly as received, including progress and the completion
     * date; no numeric or date parsing happens.
     */
    private String trainingPlanId, progress, tpTitle, commentText, tpStatus, completedDate;
    private boolean archived, canEdit, completedByAdmin, canForceUnassign, completed, self;

    /**
     * Used by fromJson, which then fills the fields one by one.
     */
    public MemberCurriculumStatus() {
    }

    /**
     * Returns null for null input, or when the reply is not valid JSON object text, or when a
     * present, non-null comment value is not valid JSON object text. In those cases any fields
     * already set are discarded along with the instance.
     */
    public static MemberCurriculumStatus fromJson(String response) {
        MemberCurriculumStatus status = new MemberCurriculumStatus();
        if (response == null)
            return null;

        try {
            JSONObject mainObject = new JSONObject(response);
            if (mainObject.has("tpId") && mainObject.optString("tpId") != null) {
                status.setTrainingPlanId(mainObject.optString("tpId"));
            }

            // optBoolean accepts a JSON boolean or the strings true and false in any case; any
            // other value gives false.
            if (mainObject.has("complete_by_admin")) {
                status.setCompletedByAdmin(mainObject.optBoolean("complete_by_admin"));
            }

            // optString turns a numeric progress into its text, so 75 becomes "75".
            if (mainObject.has("progress") && mainObject.optString("progress") != null) {
                status.setProgress(mainObject.optString("progress"));
            }

            if (mainObject.has("completed_date") && mainObject.optString("completed_date") != null) {
                status.setCompletedDate(mainObject.optString("completed_date"));
            }

            if (mainObject.has("tpStatus") && mainObject.optString("tpStatus") != null) {
                status.setTpStatus(mainObject.optString("tpStatus"));
            }

            if (mainObject.has("isCompleted") && mainObject.optString("isCompleted") != null) {
                status.setCompleted(mainObject.optBoolean("isCompleted"));
            }

            // A JSON null comment is skipped. The value is re-parsed from its text, so both a
            // nested object and a string holding JSON work. A plain string that is not an object
            // throws, which makes the whole parse return null.
            if (mainObject.has("comment") && !mainObject.isNull("comment")) {
                JSONObject commentObject = new JSONObject(mainObject.get("comment").toString());
                if (commentObject.has("text") && commentObject.optString("text") != null) {
                    status.setCommentText(commentObject.optString("text"));
                }

                if (commentObject.has("canEdit")) {
                    // Stays false unless the comment explicitly says otherwise.
                    status.setCanEdit(commentObject.optBoolean("canEdit", false));
                }
            }

            if (mainObject.has("isSelf")) {
                status.setSelf(mainObject.optBoolean("isSelf"));
            }

            if (mainObject.has("isArchived")) {
                status.setArchived(mainObject.optBoolean("isArchived"));
            }

            if (mainObject.has("can_force_unassign")) {
                status.setCanForceUnassign(mainObject.optBoolean("can_force_unassign"));
            }

            return status;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public void setTpTitle(String tpTitle) {
        this.tpTitle = tpTitle;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public void setTrainingPlanId(String trainingPlanId) {
        this.trainingPlanId = trainingPlanId;
    }

    public void setTpStatus(String tpStatus) {
        this.tpStatus = tpStatus;
    }

    public String getCompletedDate() {
        return completedDate;
    }

    public String getCommentText() {
        return commentText;
    }

    public String getTpTitle() {
        return tpTitle;
    }

    public String getProgress() {
        return progress;
    }

    public String getTrainingPlanId() {
        return trainingPlanId;
    }

    public String getTpStatus() {
        return tpStatus;
    }

    public boolean isArchived() {
        return archived;
    }

    public boolean isCanEdit() {
        return canEdit;
    }

    public boolean isCanForceUnassign() {
        return canForceUnassign;
    }

    public boolean isCompletedByAdmin() {
        return completedByAdmin;
    }

    public boolean isCompleted() {
        return completed;
    }

    public boolean isSelf() {
        return self;
    }

    public void setCanEdit(boolean canEdit) {
        this.canEdit = canEdit;
    }

    public void setCanForceUnassign(boolean canForceUnassign) {
        this.canForceUnassign = canForceUnassign;
    }

    public void setCompletedByAdmin(boolean completedByAdmin) {
        this.completedByAdmin = completedByAdmin;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public void setCompletedDate(String completedDate) {
        this.completedDate = completedDate;
    }

    public void setCommentText(String commentText) {
        this.commentText = commentText;
    }

    public void setArchived(boolean archived) {
        this.archived = archived;
    }

    public void setSelf(boolean self) {
        this.self = self;
    }

    /**
     * Builds a status without JSON; every other string stays null and every other flag stays
     * false.
     */
    public MemberCurriculumStatus(boolean completedByAdmin, String trainingPlanId, String progress) {
        this.completedByAdmin = completedByAdmin;
        this.trainingPlanId = trainingPlanId;
        this.progress = progress;
    }
}
