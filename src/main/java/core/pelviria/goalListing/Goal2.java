/*
 * Holds one goal row parsed from listing JSON. fromJson is the only way to fill it, and only the
 * photo and progress can change afterwards. It is Serializable, so it can be put into Intent
 * extras.
 */
package core.pelviria.goalListing;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * A goal row of the goal listings, with its owner and progress.
 */
public class Goal2 implements Serializable {

    /**
     * Both default to 0 when missing; optLong truncates a fractional progress.
     */
    private long id, progress;
    private String title, type, date, targetDate, target, photo;
    private boolean management;
    private GoalOwner owner;

    /**
     * Missing fields default to 0, false or an empty string.
     */
    public static Goal2 fromJson(JSONObject json) {
        Goal2 goal = new Goal2();
        goal.id = json.optLong("id", 0L);
        goal.title = json.optString("title", "");
        goal.type = json.optString("type", "");
        goal.date = json.optString("date", "");
        goal.targetDate = json.optString("target_date", "");
        goal.target = json.optString("target", "");
        // The photo comes from the "image" key.
        goal.photo = json.optString("image", "");
        goal.management = json.optBoolean("management", false);
        goal.progress = json.optLong("progress", 0L);
        // A missing or non-object owner is built from an empty object rather than left unset, so
        // it gets GoalOwner's defaults.
        goal.owner = GoalOwner.fromJson(json.optJSONObject("owner") == null ? new JSONObject() : json.optJSONObject("owner"));
        return goal;
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getDate() {
        return date;
    }

    public String getTargetDate() {
        return targetDate;
    }

    public String getTarget() {
        return target;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public boolean isManagement() {
        return management;
    }

    public long getProgress() {
        return progress;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }

    public GoalOwner getOwner() {
        return owner;
    }
}
