/*
 * Maps one attachment JSON object onto a serializable record of id, path, original name and edit
 * permission, plus a size and a selection flag that only their own setters change.
 */
package core.pelviria.goalListing;

import core.pelviria.utils.PelviriaUtils;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * File attachment of a goal. size is never filled from JSON, and selected starts false.
 */
public class GoalAttachment implements Serializable {

    private String attachedId, filePath, originalName;
    private int size;
    /**
     * selected is per-instance UI state; it is not read from JSON and is serialized along with the
     * other fields.
     */
    private boolean editable, selected = false;

    /**
     * Missing fields default to empty strings or false.
     */
    public static GoalAttachment fromJson(JSONObject json) {
        GoalAttachment attachment = new GoalAttachment();
        // The opt calls do not throw on missing keys, so the catch mainly handles a null json
        // argument, whose first call throws NullPointerException and makes fromJson return null.
        try {
            attachment.setAttachedId(json.optString("attachedId", ""));
            // The JSON key is "filepath" in lower case, and the key "original" fills originalName.
            attachment.setFilePath(json.optString("filepath", ""));
            attachment.setFileName(json.optString("filename", ""));
            attachment.setOriginalName(json.optString("original", ""));
            // The size string is read but not stored, so getSize stays 0.
            attachment.setSizeLabel(json.optString("size", ""));
            attachment.setEditable(json.optBoolean("canEdit", false));
        } catch (Exception e) {
            PelviriaUtils.logException(e);
            return null;
        }

        return attachment;
    }

    public String getAttachedId() {
        return attachedId;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getOriginalName() {
        return originalName;
    }

    public int getSize() {
        return size;
    }

    public boolean isEditable() {
        return editable;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setAttachedId(String attachedId) {
        this.attachedId = attachedId;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setOriginalName(String originalName) {
        this.originalName = originalName;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * These setters discard their value, so filename and size from JSON are not kept.
     */
    public void setFileName(String ignored) { }
    public void setSizeLabel(String ignored) { }
}
