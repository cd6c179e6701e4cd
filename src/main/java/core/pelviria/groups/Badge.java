/*
 * Holds one badge parsed from a JSON array; its fields are set only by parseList and read through
 * getters.
 */
package core.pelviria.groups;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One badge of the badge list: id, title and image.
 */
public class Badge implements Serializable {

    private int id;
    private String title;
    private String thumb;

    /**
     * Builds one Badge per array element, in array order; an empty array gives an empty list.
     */
    static ArrayList<Badge> parseList(JSONArray array) {
        ArrayList<Badge> badges = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject json = array.optJSONObject(i);
            Badge b = new Badge();
            b.id = json.optInt("id");
            // A missing title or thumb becomes an empty string, never null, which BadgeAdapter
            // relies on when it tests the thumb with isEmpty.
            b.title = json.optString("title", "");
            b.thumb = json.optString("thumb", "");
            badges.add(b);
        }
        return badges;
    }

    public int getId() { return id; }
    public String getTitle() { return title; }
    public String getThumb() { return thumb; }
}
