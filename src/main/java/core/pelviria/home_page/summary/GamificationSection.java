/*
 * Parses the home page's gamification JSON into a list of GroupSummary entries that
 * GamificationFragment shows as cards.
 */
package core.pelviria.home_page.summary;

import core.pelviria.home_page.HomeItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * The user's gamification summary on the home page: one entry per kind (points, badges, level
 * ...), each with its picture, level and total.
 */
public class GamificationSection extends HomeItem implements Serializable {
    /**
     * Starts empty, so a section parsed from JSON without a "data" array has no items; getItems
     * returns this same list, not a copy.
     */
    private List<GroupSummary> items = new ArrayList<>();

    /**
     * Returns null for null input or invalid JSON; entries that GroupSummary cannot read are left
     * out.
     */
    public static GamificationSection parse(String json) {
        if (json == null)
            return null;
        GamificationSection section = new GamificationSection();
        try {
            // The top level must be a JSON object; a missing or non-array "data" yields an empty
            // section rather than null.
            JSONArray array = new org.json.JSONObject(json).optJSONArray("data");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    GroupSummary summary = GroupSummary.fromJson(array.optJSONObject(i));
                    if (summary != null)
                        section.items.add(summary);
                }
            }
        } catch (Exception e) {
            return null;
        }
        return section;
    }

    public List<GroupSummary> getItems() {
        return items;
    }
}
