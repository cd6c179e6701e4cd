/*
 * Builds one leaderboard view from the JSON of a gamification action and holds it as public fields
 * for the screens to read. parse reads the scalar flags, then the ranking and the "me" entry, the
 * general and best score cards, the category options and the academy's leaderboard titles. The
 * nested classes are plain holders, and RankEntry has its own parser. getIconResId picks the
 * drawable for the header from the type.
 */
package core.pelviria.leaderboard;

import core.pelviria.R;
import core.pelviria.profile.Badge;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One leaderboard view as the gamification actions return it: the ranking, the current user's
 * entry, the score cards, the category options and the leaderboard titles of the academy.
 */
public class LeaderboardData {

    public String title;
    public String type;
    public String iconName;
    public String unitTitle;
    public boolean loaded;
    public boolean showGlobal, showLocal, showGeneral;
    /**
     * Empty, never null, when the JSON has no "rankings" array; categories and leaderboards act
     * the same way.
     */
    public List<RankEntry> rankings = new ArrayList<>();
    /**
     * Null when the JSON has no "me" object, as are generalScore without "general" and bestScore
     * without "best".
     */
    public RankEntry currentUser;
    public Score generalScore, bestScore;
    public List<CategoryOption> categories = new ArrayList<>();
    public ArrayList<LeaderboardTitle> leaderboards = new ArrayList<>();

    public static LeaderboardData parse(JSONObject json) {
        LeaderboardData data = new LeaderboardData();
        data.title = json.optString("title");
        data.type = json.optString("type");
        data.iconName = json.optString("icon");
        data.unitTitle = json.optString("unitTitle");
        data.loaded = json.optBoolean("loaded");
        data.showGlobal = json.optBoolean("showGlobal");
        data.showLocal = json.optBoolean("showLocal");
        data.showGeneral = json.optBoolean("showGeneral");
        JSONArray array = json.optJSONArray("rankings");
        // The array != null test in the loop condition lets a missing array add nothing, without a
        // separate branch.
        for (int i = 0; array != null && i < array.length(); i++)
            data.rankings.add(RankEntry.parse(array.optJSONObject(i)));
        if (json.optJSONObject("me") != null) {
            data.currentUser = RankEntry.parse(json.optJSONObject("me"));
        }
        if (json.optJSONObject("general") != null)
            data.generalScore = Score.parse(json.optJSONObject("general"));
        if (json.optJSONObject("best") != null)
            data.bestScore = Score.parse(json.optJSONObject("best"));
        array = json.optJSONArray("categories");
        for (int i = 0; array != null && i < array.length(); i++) {
            CategoryOption option = new CategoryOption();
            option.id = array.optJSONObject(i).optLong("id");
            option.name = array.optJSONObject(i).optString("name");
            data.categories.add(option);
        }
        array = json.optJSONArray("leaderboards");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            LeaderboardTitle title = new LeaderboardTitle();
            title.id = item.optLong("id");
            title.title = item.optString("title");
            title.iconName = item.optString("icon-class");
            title.selected = item.optBoolean("selected");
            data.leaderboards.add(title);
        }
        return data;
    }

    /**
     * The icon of the learner, instructor or contributor type; other leaderboards use their icon
     * class.
     */
    public int getIconResId() {
        // optString returns "" for a missing type, so type is never null here. An unknown or empty
        // type falls to the default and uses the icon class.
        switch (type) {
            case "learner":
                return R.drawable.learner_phone;
            case "instructor":
                return R.drawable.instructor_phone;
            case "contributor":
                return R.drawable.contributor_phone;
            default:
                // The false argument is passed to Badge.resolveIcon as the code shows; what it
                // selects lies in Badge.
                return Badge.resolveIcon(iconName, false);
        }
    }

    public static class RankEntry {
        public long id;
        /**
         * Points and rank are kept as the strings the server sends, so any formatting in them is
         * shown as given.
         */
        public String firstName, lastName, imageUrl, points, rank;
        public int trend;

        static RankEntry parse(JSONObject json) {
            RankEntry entry = new RankEntry();
            entry.id = json.optLong("id");
            entry.firstName = json.optString("firstname");
            entry.lastName = json.optString("lastname");
            entry.imageUrl = json.optString("photo");
            entry.points = json.optString("points");
            entry.rank = json.optString("rank");
            entry.trend = json.optInt("trend");
            return entry;
        }

        /**
         * Two entries are equal when their ids match, whatever their names, points or rank, so the
         * "me" entry equals its own row in rankings and contains or indexOf find it. hashCode
         * follows the id to stay consistent with this.
         */
        @Override
        public boolean equals(Object o) {
            return o instanceof RankEntry && ((RankEntry) o).id == id;
        }

        @Override
        public int hashCode() {
            return Long.hashCode(id);
        }
    }

    public static class Score {
        public String rank, points, categoryName;
        /**
         * Read with optInt, so an absent value is 0.
         */
        public int pointsToLeaderboard, pointsToTop;

        static Score parse(JSONObject json) {
            Score score = new Score();
            score.rank = json.optString("rank");
            score.points = json.optString("points");
            score.categoryName = json.optString("categoryName");
            score.pointsToLeaderboard = json.optInt("pointsToLeaderboard");
            score.pointsToTop = json.optInt("pointsToTop");
            return score;
        }
    }

    public static class CategoryOption {
        public long id;
        public String name;
    }

    public static class LeaderboardTitle {
        public long id;
        public String title;
        public String iconName;
        public boolean selected;
    }
}
