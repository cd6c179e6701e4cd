/*
 * Wraps the one name field read from a JSON string; parse is an alias for fromJson.
 */
package core.pelviria.home_page;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Owner of a group or curriculum shown on a home page card.
 */
public class GroupOwner implements Serializable {
    private String name;

    /**
     * Returns null for null input or invalid JSON.
     */
    public static GroupOwner fromJson(String json) {
        if (json == null)
            return null;
        GroupOwner owner = new GroupOwner();
        try {
            JSONObject jo = new JSONObject(json);
            // A missing "name" gives an empty string, not null.
            owner.setName(jo.optString("name"));
        } catch (Exception e) {
            return null;
        }
        return owner;
    }

    /**
     * Gives the same result as fromJson, including null for bad input.
     */
    public static GroupOwner parse(String json) {
        return fromJson(json);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
