/*
 * Builds a serializable member record from one JSON object. Every field is set once in fromJson
 * and read through getters, and setId is the only setter. Missing keys fall back to 0, empty
 * strings or false, so an absent permission key denies that action.
 */
package core.pelviria.groups;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * One member of a group, with the actions the user may take on that member.
 */
public class GroupMember implements Serializable {

    private long id;
    private String name;
    private String photo;
    private boolean admin;
    private boolean owner;
    private boolean me;
    private boolean canAwardBadges;
    private boolean canManageAdmins;
    private boolean canRemoveMembers;

    static GroupMember fromJson(JSONObject json) {
        GroupMember member = new GroupMember();
        // A missing "id" gives 0.
        member.id = json.optLong("id");
        member.name = json.optString("name", "");
        member.photo = json.optString("photo", "");
        member.admin = json.optBoolean("isAdmin", false);
        member.owner = json.optBoolean("isOwner", false);
        // "me" marks the user's own row and is read back through affectsGroupCard.
        member.me = json.optBoolean("me", false);
        member.canAwardBadges = json.optBoolean("canAwardBadges", false);
        member.canManageAdmins = json.optBoolean("canManageAdmins", false);
        // The JSON key is "canRemove", which differs from the field's name.
        member.canRemoveMembers = json.optBoolean("canRemove", false);
        return member;
    }

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String getName() { return name; }
    public String getPhoto() { return photo; }
    public boolean isAdmin() { return admin; }
    public boolean isOwner() { return owner; }
    public boolean canAwardBadges() { return canAwardBadges; }
    public boolean canManageAdmins() { return canManageAdmins; }
    public boolean canRemoveMembers() { return canRemoveMembers; }

    /**
     * A change to the user's own membership also changes what the group card shows.
     */
    public boolean affectsGroupCard() { return me; }
}
