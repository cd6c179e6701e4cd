/*
 * Turns the filter response into groups, preset params and a flag in one pass; callers call parse
 * and then read the three getters. Any parse failure is logged and reported as a null parser
 * rather than a partly filled one.
 */
package core.pelviria.filtering;

import core.pelviria.utils.PelviriaUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Reads the server's filter response for a list screen:
 * {"filters": [group, ...], "presets": {key: value, ...}, "filterEnabled": true}
 * the sorting and filter groups, the values chosen to start with, and whether the screen offers
 * its organization filter.
 */
public class FilterParser {
    private ArrayList<FilterGroup> groups;
    private GoalFilterParams presets;
    private boolean filterEnabled;

    /** Null when the response is not such JSON. */
    public static FilterParser parse(String response) {
        try {
            JSONObject json = new JSONObject(response);
            FilterParser parser = new FilterParser();
            JSONArray jGroups = json.optJSONArray("filters");
            if (jGroups != null) {
                // The list is created only when "filters" is present, so an absent key leaves
                // groups null while an empty array gives an empty list.
                parser.groups = new ArrayList<>();
                for (int i = 0; i < jGroups.length(); i++) {
                    parser.groups.add(FilterGroup.fromJson(jGroups.getJSONObject(i)));
                }
            }
            JSONObject jPresets = json.optJSONObject("presets");
            if (jPresets != null) {
                HashMap<String, String> values = new HashMap<>();
                Iterator<String> keys = jPresets.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // Every preset is stored as its string form, so numbers and booleans arrive as
                    // text such as "3" or "true".
                    values.put(key, jPresets.optString(key));
                }
                parser.presets = new GoalFilterParams();
                parser.presets.setParams(values);
            }
            parser.filterEnabled = json.optBoolean("filterEnabled", false);
            return parser;
        } catch (JSONException | NullPointerException e) {
            PelviriaUtils.logException(e);
            return null;
        }
    }

    /** The groups, or null when the response has none. */
    public ArrayList<FilterGroup> getFilterGroups() {
        return groups;
    }

    /** The preset values, or null when the response has none. */
    public GoalFilterParams getFilterParams() {
        return presets;
    }

    public boolean isFilterEnabled() {
        return filterEnabled;
    }
}
