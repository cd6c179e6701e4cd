/*
 * Holds the list-level data of one group, filled from a single JSON object by fromJson. Id, name,
 * images and member count can be changed later through setters. The membership flags have getters
 * only, so they change only when the object is parsed again.
 */
package core.pelviria.groups;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * The list data of one group: id, name, images, members count and the user's membership state.
 */
public class GroupDataParser implements Serializable {

    private int id;
    private String name;
    private String image;
    private String cover;
    private int membersCount;
    private boolean member;
    private boolean pending;
    private boolean canJoin;

    static GroupDataParser fromJson(JSONObject json) {
        GroupDataParser data = new GroupDataParser();
        // A null object yields an instance with id 0, false flags and null strings, unlike a
        // parsed object, whose missing strings become empty.
        if (json == null) return data;
        data.id = json.optInt("id");
        data.name = json.optString("name", "");
        data.image = json.optString("image", "");
        data.cover = json.optString("cover", "");
        // The count is read from the key members; absent keys fall back to 0 or false.
        data.membersCount = json.optInt("members", 0);
        data.member = json.optBoolean("isMember", false);
        data.pending = json.optBoolean("isPending", false);
        data.canJoin = json.optBoolean("canJoin", false);
        return data;
    }

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getImage() { return image; }
    public void setImage(String image) { this.image = image; }
    public String getCover() { return cover; }
    public void setCover(String cover) { this.cover = cover; }
    public int getMembersCount() { return membersCount; }
    public void setMembersCount(int membersCount) { this.membersCount = membersCount; }
    public boolean isMember() { return member; }
    public boolean isPending() { return pending; }
    public boolean canJoin() { return canJoin; }
}
