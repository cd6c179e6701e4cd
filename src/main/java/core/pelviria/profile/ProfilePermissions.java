/*
 * Holds which profile fields the user may edit and whether a photo may be uploaded, parsed from a
 * JSON string by fromJson. Each key is read with a default of false, so a missing key denies that
 * permission. The photo-delete value is read along with the rest but setCanDeletePhoto keeps
 * nothing, so no getter exposes it.
 */
package core.pelviria.profile;

import java.io.Serializable;

import org.json.JSONObject;

import core.pelviria.utils.PelviriaUtils;

public class ProfilePermissions implements Serializable{
    private boolean canEditBio, canEditCountry, canEditEducation, canEditExperience, canEditLanguage, canEditName, canUploadPhoto;

    /**
     * Returns null after logging when the text is not a JSON object, for example "[]" or malformed
     * text, so callers must check for null; an empty object "{}" yields every permission false.
     */
    public static ProfilePermissions fromJson(String json) {
        try {
            ProfilePermissions permissions = new ProfilePermissions();
            JSONObject jo = new JSONObject(json);
            // optBoolean also takes the text "true" or "false" regardless of case; any other value
            // falls back to false.
            permissions.setCanEditName(jo.optBoolean("canEditName", false));
            permissions.setCanEditCountry(jo.optBoolean("canEditCountry", false));
            permissions.setCanEditLanguage(jo.optBoolean("canEditLanguage", false));
            permissions.setCanEditBio(jo.optBoolean("canEditBio", false));
            permissions.setCanEditEducation(jo.optBoolean("canEditEducation", false));
            permissions.setCanEditExperience(jo.optBoolean("canEditExperience", false));
            permissions.setCanUploadPhoto(jo.optBoolean("canUploadPhoto", false));
            permissions.setCanDeletePhoto(jo.optBoolean("canDeletePhoto", false));
            return permissions;
        } catch (Exception e) {
            PelviriaUtils.logException(e);
            return null;
        }

    }

    public boolean isCanEditBio() {
        return canEditBio;
    }

    public boolean isCanEditCountry() {
        return canEditCountry;
    }

    public boolean isCanEditEducation() {
        return canEditEducation;
    }

    public boolean isCanEditExperience() {
        return canEditExperience;
    }

    public boolean isCanEditLanguage() {
        return canEditLanguage;
    }

    public boolean isCanEditName() {
        return canEditName;
    }

    public boolean isCanUploadPhoto() {
        return canUploadPhoto;
    }

    public void setCanEditBio(boolean b) {
        this.canEditBio = b;
    }

    public void setCanEditCountry(boolean b) {
        this.canEditCountry = b;
    }

    public void setCanEditEducation(boolean b) {
        this.canEditEducation = b;
    }

    public void setCanEditExperience(boolean b) {
        this.canEditExperience = b;
    }

    public void setCanEditLanguage(boolean b) {
        this.canEditLanguage = b;
    }

    public void setCanEditName(boolean b) {
        this.canEditName = b;
    }

    public void setCanUploadPhoto(boolean b) {
        this.canUploadPhoto = b;
    }

    public void setCanDeletePhoto(boolean optBoolean) {
        // Ignored
    }
}
