/*
 * Reads the drop-downs of an academy's leaderboard page into a type and a list of id and title
 * items. The dashboard shows them, and a chosen item is passed on to selectDropDown.
 */
package core.pelviria.leaderboard;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The drop-downs of an academy's leaderboard page: one list of items of one type.
 */
public class MainLeaderboard {

    public String dropDownType;
    public List<LeaderboardItem> dropDowns = new ArrayList<>();

    public static MainLeaderboard parse(JSONObject root) {
        MainLeaderboard main = new MainLeaderboard();
        JSONObject dropDowns = root.optJSONObject("dropDowns");
        // A missing "dropDowns" is replaced by an empty object, which gives type "" and no items,
        // never null.
        if (dropDowns == null) {
            dropDowns = new JSONObject();
        }
        main.dropDownType = dropDowns.optString("type");
        JSONArray items = dropDowns.optJSONArray("items");
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            // Ids are kept as the strings the JSON holds.
            main.dropDowns.add(new LeaderboardItem(item.optString("id"), item.optString("title")));
        }
        return main;
    }

    public static class LeaderboardItem {
        public String id;
        public String title;

        public LeaderboardItem(String id, String title) {
            this.id = id;
            this.title = title;
        }
    }
}
