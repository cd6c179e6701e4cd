/*
 * Parses a review section's settings into its read-only flag and its required rating scale.
 */
package core.pelviria.dashboard.performance_reviews.reviewCard.preview;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * The settings a review section comes with: its rating scale and whether the reviewer may still
 * change it.
 */
public class ReviewConfig implements Serializable {

    private boolean readOnly;
    private RatingScale ratingScale;

    /**
     * Without a "ratingScale" object this throws, and the caller's parse returns null.
     */
    public static ReviewConfig fromJson(JSONObject json) throws org.json.JSONException {
        ReviewConfig config = new ReviewConfig();
        // Defaults to true, so a config without "readOnly" is treated as not editable.
        config.readOnly = json.optBoolean("readOnly", true);
        // A "ratingScale" value that is not an object throws as well, not only a missing one.
        config.ratingScale = RatingScale.fromJson(json.getJSONObject("ratingScale"));
        return config;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public RatingScale getRatingScale() {
        return ratingScale;
    }
}
