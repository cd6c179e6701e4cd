/*
 * Holds a career's id and name, parsed from JSON strings one object at a time or from a "careers"
 * array, with two case-insensitive name comparators for sorting.
 */
package core.pelviria.dashboard.employees;

import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Career {

    private int id;
    private String name;

    /**
     * Returns null for null input or unparsable JSON. Missing fields keep their defaults, id 0 and
     * name null.
     */
    public static Career fromJson(String jsonString) {

        Career career = new Career();

        if (jsonString == null) {
            return null;
        }

        try {
            JSONObject jsonObject = new JSONObject(jsonString);

            if (jsonObject.has("id")) career.setId(jsonObject.optInt("id"));
            if (jsonObject.has("name") && jsonObject.optString("name") != null)
                career.setName(jsonObject.optString("name"));

            return career;

        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Expects an object with a "careers" array. A missing array yields an empty list, entries that
     * fail to parse are skipped, and a JSONException is logged and gives an empty list.
     */
    public static List<Career> listFromJson(String jsonString) {

        List<Career> careerList = new ArrayList<>();

        try {
            JSONObject all = new JSONObject(jsonString);
            JSONArray jsonArray = all.optJSONArray("careers");
            if (jsonArray != null) {
                Career career;
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Each element is turned back into a string and parsed again by fromJson.
                    career = fromJson(jsonArray.get(i).toString());
                    if (career != null) careerList.add(career);
                }
            }
            return careerList;
        } catch (JSONException e) {
            PelviriaUtils.logException(e);
        }
        return new ArrayList<>();
    }

    /**
     * Reverses the arguments to sort Z to A, ignoring case; both names must be non-null.
     */
    public static final Comparator<Career> NAME_DESCENDING = new Comparator<Career>() {
        @Override
        public int compare(Career lhs, Career rhs) {
            return rhs.getName().compareToIgnoreCase(lhs.getName());
        }
    };

    /**
     * Sorts A to Z ignoring case, so "alpha" precedes "Beta".
     */
    public static final Comparator<Career> NAME_ASCENDING = new Comparator<Career>() {
        @Override
        public int compare(Career lhs, Career rhs) {
            return lhs.getName().compareToIgnoreCase(rhs.getName());
        }
    };

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
