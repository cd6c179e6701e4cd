/*
 * Serializable holder for profile image settings: a URL, an active flag and whether an image
 * exists. parse fills it from JSON, where missing keys give false or the empty string. A null json
 * makes the first call throw; the exception is logged and parse returns null, so callers must
 * handle a null result.
 */
package core.pelviria.profile;

import java.io.Serializable;

import org.json.JSONObject;

import core.pelviria.utils.PelviriaUtils;

public class ProfileImageSettings implements Serializable {

    private String url;
    private boolean active;
    private boolean hasImage;

    public ProfileImageSettings() {

    }

    public static ProfileImageSettings parse(JSONObject json) {
        ProfileImageSettings pis = new ProfileImageSettings();
        try {
            pis.setActive(json.optBoolean("active"));
            pis.setUrl(json.optString("url"));
            pis.setHasImage(json.optBoolean("hasImage"));
            return pis;
        } catch (Exception e) {
            PelviriaUtils.logException(e);
            return null;
        }
    }

    public String getUrl() {
        return url;
    }

    public boolean isActive() {
        return active;
    }

    public boolean hasImage() {
        return hasImage;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setHasImage(boolean hasImage) {
        this.hasImage = hasImage;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
