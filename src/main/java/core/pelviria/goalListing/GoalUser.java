/*
 * Holds a user's id, name and image parsed from JSON, with 0 or empty strings for missing keys.
 */
package core.pelviria.goalListing;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * A person on a goal: its owner or a chat participant.
 */
public class GoalUser implements Serializable {

    private long id;
    private String name, image;

    /**
     * The object itself must be non-null; every field in it is optional.
     */
    public static GoalUser fromJson(JSONObject json) {
        GoalUser user = new GoalUser();
        user.id = json.optLong("id", 0L);
        user.name = json.optString("name", "");
        user.image = json.optString("image", "");
        return user;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }
}
