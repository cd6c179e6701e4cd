/*
 * Parses a review's rating scale from JSON into a type string, a maximum and a list of custom
 * entries, each entry parsed by RatingEntry.
 */
package core.pelviria.dashboard.performance_reviews.reviewCard.preview;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * How a review rates: a percent, a number of stars up to the maximum, or one of the custom
 * entries.
 */
public class RatingScale implements Serializable {

    /**
     * The is methods compare this against "percent", "stars" and "custom"; any other value, or a
     * missing type, makes all three false.
     */
    private String type;
    private int maxValue;
    private ArrayList<RatingEntry> entries = new ArrayList<>();

    public static RatingScale fromJson(JSONObject json) {
        RatingScale scale = new RatingScale();
        scale.type = json.optString("type", "");
        // Read from the key "max", and 0 when it is absent.
        scale.maxValue = json.optInt("max");
        JSONArray arr = json.optJSONArray("entries");
        if (arr != null)
            for (int i = 0; i < arr.length(); i++)
                scale.entries.add(RatingEntry.fromJson(arr.optJSONObject(i)));
        return scale;
    }

    public boolean isPercent() {
        return "percent".equals(type);
    }

    public boolean isStars() {
        return "stars".equals(type);
    }

    public boolean isCustom() {
        return "custom".equals(type);
    }

    public int getMaxValue() {
        return maxValue;
    }

    public ArrayList<RatingEntry> getEntries() {
        return entries;
    }
}
