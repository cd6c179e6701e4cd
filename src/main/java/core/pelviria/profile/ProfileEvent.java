/*
 * Holds one credits request row read from a JSON object by fromJson and then only read back
 * through its getters, since the class has no setters. It implements Serializable, so any field
 * added later must be serializable too.
 */
package core.pelviria.profile;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * One credits request row: its title, description and points, with the points shown or not.
 */
public class ProfileEvent implements Serializable {

    private String title;
    private String description;
    private String points;
    private String fullPoints;
    private boolean showPoints;

    /**
     * Every key is optional: a missing string key becomes "" and a missing showPoints becomes
     * false. Events built here therefore never hold null strings.
     */
    public static ProfileEvent fromJson(JSONObject json) {
        ProfileEvent e = new ProfileEvent();
        e.title = json.optString("title", "");
        e.description = json.optString("description", "");
        e.points = json.optString("points", "");
        e.fullPoints = json.optString("fullPoints", "");
        e.showPoints = json.optBoolean("showPoints", false);
        return e;
    }

    public String getTitle() { return title; }
    public String getDescription() { return description; }
    public String getPoints() { return points; }
    public String getFullPoints() { return fullPoints; }
    public boolean isShowPoints() { return showPoints; }
}
