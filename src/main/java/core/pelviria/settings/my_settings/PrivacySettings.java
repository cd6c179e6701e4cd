/*
 * Holds a user's privacy configuration, a list of blocks plus four boolean flags, built from a
 * server JSON response by fromJson. It is Serializable because it travels inside the settings
 * screen's saved state, and the screen changes the flags through the setters when save results
 * arrive.
 */
package core.pelviria.settings.my_settings;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PrivacySettings implements Serializable {
    /**
     * Created empty in the constructor, so it is not null after construction; fromJson fills it
     * through getBlocks.
     */
    private List<PrivacyBlock> blocks;
    private boolean dashboardVisible;
    private boolean leaderboardEnabled;
    private boolean anonymous;
    private boolean showFriendColumn;

    public PrivacySettings() {
        blocks = new ArrayList<>();
    }

    /**
     * Missing keys give false and an empty block list, so an empty JSON object yields default
     * settings.
     */
    public static PrivacySettings fromJson(JSONObject json) {
        PrivacySettings settings = new PrivacySettings();

        JSONArray blocks = json.optJSONArray("blocks");
        if (blocks != null) {
            for (int i = 0; i < blocks.length(); i++) {
                // A non-object entry gives null here, and that null is handed on to
                // PrivacyBlock.fromJson as is.
                JSONObject block = blocks.optJSONObject(i);
                settings.getBlocks().add(PrivacyBlock.fromJson(block));
            }
        }

        // The JSON keys differ from the field names ("leaderboard", "dashboardVisibility",
        // "isanonymous"). optBoolean also accepts the strings "true" and "false" in any case, and
        // any other value gives false.
        settings.setLeaderboardEnabled(json.optBoolean("leaderboard"));
        settings.setShowFriendColumn(json.optBoolean("showFriendColumn"));
        settings.setDashboardVisible(json.optBoolean("dashboardVisibility"));
        settings.setAnonymous(json.optBoolean("isanonymous"));

        return settings;
    }

    /**
     * Returns the live list, so callers that add to it change this object.
     */
    public List<PrivacyBlock> getBlocks() {
        return blocks;
    }

    public boolean isLeaderboardEnabled() {
        return leaderboardEnabled;
    }

    public boolean isDashboardVisible() {
        return dashboardVisible;
    }

    public boolean isAnonymous() {
        return anonymous;
    }

    public void setDashboardVisible(boolean dashboardVisible) {
        this.dashboardVisible = dashboardVisible;
    }

    public void setAnonymous(boolean anonymous) {
        this.anonymous = anonymous;
    }

    public void setLeaderboardEnabled(boolean leaderboardEnabled) {
        this.leaderboardEnabled = leaderboardEnabled;
    }

    public void setShowFriendColumn(boolean showFriendColumn) {
        this.showFriendColumn = showFriendColumn;
    }

    public boolean isShowFriendColumn() {
        return showFriendColumn;
    }
}
