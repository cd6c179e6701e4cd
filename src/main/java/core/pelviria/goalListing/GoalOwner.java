/*
 * Maps one goal-owner JSON object onto a serializable record of id, title, organization node title
 * and label, and progress, using opt defaults for absent keys.
 */
package core.pelviria.goalListing;

import core.pelviria.utils.PelviriaUtils;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * A goal owner entry with its organization node and progress.
 */
public class GoalOwner implements Serializable {
    /**
     * Both default to 0 when absent, so a progress of 0 may mean either no progress or no key.
     */
    private long id, progress;
    /**
     * These strings keep whatever optString returns, which is an empty string for a missing key;
     * none are turned into null, unlike the date and value fields of Goal.
     */
    private String title, orgNodeTitle, orgNodeLabel;

    /**
     * Missing fields default to 0 or an empty string. photo and cascaded are read but discarded.
     */
    public static GoalOwner fromJson(JSONObject json) {
        GoalOwner owner = new GoalOwner();
        // None of the opt calls throw for missing keys; a null json makes the first call throw,
        // and the catch then returns null.
        try {
            owner.setId(json.optLong("id", 0L));
            owner.setTitle(json.optString("title", ""));
            owner.setOrgNodeTitle(json.optString("orgNodeTitle", ""));
            owner.setPhoto(json.optString("photo", ""));
            owner.setCascaded(json.optBoolean("cascaded", false));
            owner.setProgress(json.optLong("progress", 0L));
            owner.setOrgNodeLabel(json.optString("orgNodeLabel", ""));
        } catch (Exception e) {
            PelviriaUtils.logException(e);
            return null;
        }
        return owner;
    }

    public long getId() {
        return id;
    }

    public String getOrgNodeLabel() {
        return orgNodeLabel;
    }

    public String getOrgNodeTitle() {
        return orgNodeTitle;
    }

    public long getProgress() {
        return progress;
    }

    public String getTitle() {
        return title;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setOrgNodeLabel(String orgNodeLabel) {
        this.orgNodeLabel = orgNodeLabel;
    }

    public void setOrgNodeTitle(String orgNodeTitle) {
        this.orgNodeTitle = orgNodeTitle;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCascaded(boolean ignored) { }
    public void setPhoto(String ignored) { }
}
