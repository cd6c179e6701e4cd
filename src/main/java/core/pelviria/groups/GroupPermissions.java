/*
 * Reads a flat set of booleans from one JSON object into a serializable record that screens query
 * through getters; nothing changes after fromJson returns. Each flag is false unless its key is
 * present and true. A null or partial object therefore grants nothing and turns every section off.
 */
package core.pelviria.groups;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * What the user may do in one group and which of its sections are on.
 */
public class GroupPermissions implements Serializable {

    private boolean editGroup, editCover, editLogo, editBadges, deleteGroup, leaveGroup, managePending;
    private boolean createPost, createDiscussion, wall, discussions, content, polls, admin, sendInvitations;

    static GroupPermissions fromJson(JSONObject json) {
        GroupPermissions p = new GroupPermissions();
        // Null input yields a record with all fifteen flags false rather than a null reference.
        if (json == null) return p;
        p.editGroup = json.optBoolean("editGroup", false);
        p.editCover = json.optBoolean("editCover", false);
        p.editLogo = json.optBoolean("editLogo", false);
        p.editBadges = json.optBoolean("editBadges", false);
        p.deleteGroup = json.optBoolean("deleteGroup", false);
        p.leaveGroup = json.optBoolean("leaveGroup", false);
        p.managePending = json.optBoolean("managePending", false);
        p.createPost = json.optBoolean("createPost", false);
        p.createDiscussion = json.optBoolean("createDiscussion", false);
        // wall, discussions, content and polls say whether a section is on, not whether the user
        // may act in it.
        p.wall = json.optBoolean("wall", false);
        p.discussions = json.optBoolean("discussions", false);
        p.content = json.optBoolean("content", false);
        p.polls = json.optBoolean("polls", false);
        // Read from "isAdmin", the same key GroupMember reads for a member's own admin flag.
        p.admin = json.optBoolean("isAdmin", false);
        p.sendInvitations = json.optBoolean("sendInvitations", false);
        return p;
    }

    public boolean canEditGroup() { return editGroup; }
    public boolean canEditCover() { return editCover; }
    public boolean canEditLogo() { return editLogo; }
    public boolean canEditBadges() { return editBadges; }
    public boolean canDeleteGroup() { return deleteGroup; }
    public boolean canLeaveGroup() { return leaveGroup; }
    public boolean canManagePending() { return managePending; }
    public boolean canCreatePost() { return createPost; }
    public boolean canCreateDiscussion() { return createDiscussion; }
    public boolean isWallEnabled() { return wall; }
    public boolean isDiscussionsEnabled() { return discussions; }
    public boolean isContentEnabled() { return content; }
    public boolean isPollsEnabled() { return polls; }
    public boolean isAdmin() { return admin; }
    public boolean canSendInvitations() { return sendInvitations; }
}
