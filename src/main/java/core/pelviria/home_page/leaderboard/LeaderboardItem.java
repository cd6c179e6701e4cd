/*
 * Serializable leaderboard entry holding an id, a title and an icon class. fromJson reads these
 * from JSON, and getIconResource maps the icon class to a drawable through Badge.resolveIcon.
 */
package core.pelviria.home_page.leaderboard;

import core.pelviria.profile.Badge;
import core.pelviria.utils.PelviriaUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class LeaderboardItem implements Serializable {

    /**
     * Returns null for null input. Missing keys fall back to id 0 and empty title and icon class,
     * and a failure while reading logs and yields null.
     */
    public static LeaderboardItem fromJson(JSONObject jsonObject) {

        if (jsonObject == null) return null;

        LeaderboardItem item = new LeaderboardItem();

        try {
            item.setId(jsonObject.optLong("id", 0));
            item.setTitle(jsonObject.optString("title", ""));
            item.setIconClass(jsonObject.optString("icon-class", ""));
        } catch (Exception e) {
            PelviriaUtils.logException(e);
            item = null;
        }

        return item;
    }

    private long id;
    private String title;
    private String iconClass;

    /**
     * The flag picks the icon variant. Callers pass false for adapter rows and true for standings
     * and the selected icon.
     */
    public int getIconResource(boolean is51Brand) {
        return Badge.resolveIcon(iconClass, is51Brand);
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setIconClass(String iconClass) {
        this.iconClass = iconClass;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
