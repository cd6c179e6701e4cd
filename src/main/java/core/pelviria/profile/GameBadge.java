/*
 * Holds a user's badge progress for one game, built from JSON by parse: current and next badge
 * level, max-level and no-level flags, points needed, icon and game id, all in final fields. Two
 * static tables keyed by role number are filled once at class load. One maps a role to a display
 * name and drawable, the other to a translated "As a …" title. Outside loyalty mode parse falls
 * back to these tables, while loyalty mode reads icon and title from the JSON, resolving the icon
 * through Badge.resolveIcon. BadgeLevel parses the nested level objects and gives null when one is
 * absent.
 */
package core.pelviria.profile;

import java.io.Serializable;
import java.util.HashMap;

import org.json.JSONObject;

import androidx.collection.SparseArrayCompat;
import androidx.core.util.Pair;

import core.pelviria.R;
import core.pelviria.utils.PelviriaUtils;

public class GameBadge implements Serializable {

    /**
     * Filled at class load, so the titles keep the language that was active then.
     */
    private static final HashMap<Integer, String> roleTitles = new HashMap<>();
    /**
     * Keys 1–6, 8, 10 and 11 only. Roles 0, 7 and 9 have no entry in either table.
     */
    private static final SparseArrayCompat<Pair<String, Integer>> roleNames = new SparseArrayCompat<>();

    static {
        roleNames.put(1, new Pair<>("Learner", R.drawable.learner_phone));
        roleNames.put(2, new Pair<>("Instructor", R.drawable.instructor_phone));
        roleNames.put(3, new Pair<>("Discoverer", R.drawable.discoverer_phone));
        roleNames.put(4, new Pair<>("Collector", R.drawable.collector_phone));
        roleNames.put(5, new Pair<>("Social Folk", R.drawable.social_folk_phone));
        roleNames.put(6, new Pair<>("Team Builder", R.drawable.team_builder_phone));
        roleNames.put(8, new Pair<>("Influencer", R.drawable.influencer_phone));
        roleNames.put(10, new Pair<>("Community Builder", R.drawable.community_builder_phone));
        roleNames.put(11, new Pair<>("Contributor", R.drawable.contributor_phone));

        // Article and role name are translated separately and joined. "an" precedes Instructor and
        // Influencer, and "a" precedes the others.
        roleTitles.put(1, PelviriaUtils.translateSafe("As a ") + PelviriaUtils.translateSafe("Learner"));
        roleTitles.put(2, PelviriaUtils.translateSafe("As an ") + PelviriaUtils.translateSafe("Instructor"));
        roleTitles.put(3, PelviriaUtils.translateSafe("As a ") + PelviriaUtils.translateSafe("Discoverer"));
        roleTitles.put(4, PelviriaUtils.translateSafe("As a ") + PelviriaUtils.translateSafe("Collector"));
        roleTitles.put(5, PelviriaUtils.translateSafe("As a ") + PelviriaUtils.translateSafe("Social Folk"));
        roleTitles.put(6, PelviriaUtils.translateSafe("As a ") + PelviriaUtils.translateSafe("Team Builder"));
        roleTitles.put(8, PelviriaUtils.translateSafe("As an ") + PelviriaUtils.translateSafe("Influencer"));
        roleTitles.put(10, PelviriaUtils.translateSafe("As a ") + PelviriaUtils.translateSafe("Community Builder"));
        roleTitles.put(11, PelviriaUtils.translateSafe("As a ") + PelviriaUtils.translateSafe("Contributor"));
    }

    public final int pointsNeeded;
    public final String icon;
    public final long gameId;

    public final BadgeLevel currentBadge;
    public final BadgeLevel nextBadge;
    public final boolean isMaxLevel;
    public final boolean hasNoLevel;

    public GameBadge(BadgeLevel currentBadge, BadgeLevel nextBadge, boolean isMaxLevel, boolean hasNoLevel, int pointsNeeded, int currentPoints, int role, int levelBadge, String icon, long gameId) {
        this.currentBadge = currentBadge;
        this.nextBadge = nextBadge;
        this.isMaxLevel = isMaxLevel;
        this.hasNoLevel = hasNoLevel;
        this.pointsNeeded = pointsNeeded;
        this.icon = icon;
        this.gameId = gameId;
    }

    public static GameBadge parse(JSONObject json, boolean LOYALTY_MODE) {
        // Outside loyalty mode the role picks the default icon and title; a role missing from
        // roleNames gives icon 0 and a null title.
        int role = json.optInt("role", 0);
        // Both branches read the same level, flag, points, role and gameId keys with 0 or false
        // defaults. They differ only in how icon and title are found.
        if (!LOYALTY_MODE)
            return new GameBadge(
                    BadgeLevel.parse(json.optJSONObject("currentBadge")),
                    BadgeLevel.parse(json.optJSONObject("nextBadge")),
                    json.optBoolean("isMaxLevel", false),
                    json.optBoolean("hasNoLevel", false),
                    json.optInt("pointsNeeded", 0),
                    json.optInt("currentPoints", 0),
                    json.optInt("role", 0),
                    json.optInt("icon", roleNames.containsKey(role) ? roleNames.get(role).second : 0),
                    roleTitles.get(role),
                    json.optLong("gameId", 0)
            );
        else {
            // In loyalty mode the icon string goes through Badge.resolveIcon with false, and the
            // title comes from the JSON with an empty default rather than from the role tables.
            BadgeLevel b = BadgeLevel.parse(json.optJSONObject("currentBadge"));
            return new GameBadge(
                    b,
                    BadgeLevel.parse(json.optJSONObject("nextBadge")),
                    json.optBoolean("isMaxLevel", false),
                    json.optBoolean("hasNoLevel", false),
                    json.optInt("pointsNeeded", 0),
                    json.optInt("currentPoints", 0),
                    json.optInt("role", 0),
                    Badge.resolveIcon(json.optString("icon", ""), false),
                    json.optString("title", ""),
                    json.optLong("gameId", 0)
            );
        }
    }

    public static class BadgeLevel implements Serializable {
        public final int level;
        public final String name;
        public final int points;

        public BadgeLevel(int level, String title, String photo, int points) {
            this.level = level;
            this.name = photo;
            this.points = points;
        }

        /**
         * A missing nested object gives null, so currentBadge or nextBadge can be null. Missing
         * keys inside it default to 0 or "".
         */
        public static BadgeLevel parse(JSONObject json) {
            if (json == null) return null;
            return new BadgeLevel(
                    json.optInt("level", 0),
                    json.optString("name", ""),
                    json.optString("photo", ""),
                    json.optInt("points", 0)
            );
        }
    }
}
