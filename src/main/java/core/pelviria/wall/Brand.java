/*
 * Holds one brand's id and title, built from JSON by fromJson and never changed afterwards.
 */
package core.pelviria.wall;

import java.io.Serializable;

import org.json.JSONObject;

public class Brand implements Serializable {
    private long id;
    private String title;

    Brand(long id, String title) {
        this.id = id;
        this.title = title;
    }

    /**
     * A missing "id" yields 0 and a missing "title" yields an empty string.
     */
    public static Brand fromJson(JSONObject json) {
        return new Brand(json.optLong("id", 0), json.optString("title", ""));
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
