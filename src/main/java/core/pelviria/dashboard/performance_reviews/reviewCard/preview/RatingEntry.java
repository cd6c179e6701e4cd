/*
 * Parses one rating-scale step from JSON into its label, which is empty when missing, and its
 * integer value, which is 0 when missing.
 */
package core.pelviria.dashboard.performance_reviews.reviewCard.preview;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * One step of a rating scale: the label shown and the value stored.
 */
public class RatingEntry implements Serializable {

    private String label;
    private int value;

    public static RatingEntry fromJson(JSONObject json) {
        RatingEntry entry = new RatingEntry();
        entry.label = json.optString("label", "");
        entry.value = json.optInt("value");
        return entry;
    }

    public String getLabel() {
        return label;
    }

    public int getValue() {
        return value;
    }
}
