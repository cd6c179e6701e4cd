/*
 * Holds one link parsed from JSON; the About tab shows its title and opens its url.
 */
package core.pelviria.goalListing;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * A link attached to a goal.
 */
public class GoalLink implements Serializable {

    private String id, title, url;
    private boolean deletable;

    /**
     * Missing fields default to empty strings or false.
     */
    public static GoalLink fromJson(JSONObject json) {
        GoalLink link = new GoalLink();
        link.id = json.optString("id", "");
        link.title = json.optString("title", "");
        link.url = json.optString("url", "");
        // Read from the "canDelete" key; false when absent.
        link.deletable = json.optBoolean("canDelete", false);
        return link;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public boolean isDeletable() {
        return deletable;
    }
}
