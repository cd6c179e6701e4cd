/*
 * A plain serializable value for one badge, built only by the package-private parse from a JSON
 * object and read through getters; no setter changes it afterwards.
 */
package core.pelviria.award_badges;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * One badge of the academy's badge list.
 */
public class Badge implements Serializable {

    private int id;
    private String title;
    private String image;
    private String description;

    /**
     * Absent keys give id 0 and empty text.
     */
    static Badge parse(JSONObject json) {
        Badge b = new Badge();
        b.id = json.optInt("id");
        b.title = json.optString("title", "");
        b.image = json.optString("image", "");
        b.description = json.optString("description", "");
        return b;
    }

    public int getId() { return id; }
    public String getTitle() { return title; }
    public String getImage() { return image; }
    public String getDescription() { return description; }
}
