/*
 * Represents one task of a goal. fromJson fills it from a single JSON object, and it is then read
 * through plain getters and setters. It is Serializable, so it can be stored or passed as one
 * object.
 */
package core.pelviria.goalCard;

import java.io.Serializable;

import org.json.JSONObject;

import core.pelviria.utils.PelviriaUtils;

public class GoalTask implements Serializable {

    private String taskId;
    private long goalId;
    private String title, description, dueDate;
    private String completed;
    private boolean canEdit;
    private boolean canSignOff;

    /**
     * Only opt lookups with defaults are used, so an object missing any key still produces a task.
     * Missing text fields become empty strings, a missing goalId becomes 0 and missing permission
     * flags become false. For example, an object holding only a title yields that title with every
     * other field at its default.
     */
    public static GoalTask fromJson(JSONObject jsonObject) {
        GoalTask task = new GoalTask();
        try {

            task.setTaskId(jsonObject.optString("id", ""));
            task.setGoalId(jsonObject.optLong("goalId", 0));
            task.setTitle(jsonObject.optString("title", ""));
            task.setDescription(jsonObject.optString("description", ""));
            task.setDueDate(jsonObject.optString("dueDate", ""));
            // completed stays the raw string from the reply rather than a boolean, so an absent
            // key reads as an empty string, not as false.
            task.setCompleted(jsonObject.optString("completed", ""));
            task.setAcademyId(jsonObject.optString("academyId", ""));
            // canEdit and canSignOff are per-task permissions, separate from the list-level
            // canEdit held by GoalTaskList.
            task.setCanEdit(jsonObject.optBoolean("canEdit", false));
            task.setCanSignOff(jsonObject.optBoolean("canSignOff", false));
            return task;
        } catch (Exception e) {
            PelviriaUtils.logException(e);
        }
        return null;
    }

    public String getCompleted() {
        return completed;
    }

    public String getDescription() {
        return description;
    }

    public String getDueDate() {
        return dueDate;
    }

    public long getGoalId() {
        return goalId;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getTitle() {
        return title;
    }

    public void setCompleted(String completed) {
        this.completed = completed;
    }

    public void setAcademyId(String academyId) {
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDueDate(String dueDate) {
        this.dueDate = dueDate;
    }

    public void setGoalId(long goalId) {
        this.goalId = goalId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isCanEdit() {
        return canEdit;
    }

    public void setCanEdit(boolean canEdit) {
        this.canEdit = canEdit;
    }

    public boolean isCanSignOff() {
        return canSignOff;
    }

    public void setCanSignOff(boolean canSignOff) {
        this.canSignOff = canSignOff;
    }
}
