/*
 * Turns a JSON object into a serializable record of curriculum completion, which parse builds and
 * three getters expose.
 */
package core.pelviria.home_page;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Completion of a curriculum: completed and total course counts and the percentage as sent.
 */
public class SkillRating implements Serializable {
    private String percentage;
    private int completedCount;
    private int totalCount;

    /**
     * Returns null for null input or invalid JSON.
     */
    public static SkillRating parse(String json) {
        if (json == null)
            return null;
        SkillRating rating = new SkillRating();
        try {
            JSONObject jo = new JSONObject(json);
            // optString and optInt never throw on a missing key, so only text that cannot be
            // parsed reaches the catch; e.g. {"completed":2} gives percentage "0", 2 completed and
            // 0 total.
            rating.percentage = jo.optString("percentage", "0");
            rating.completedCount = jo.optInt("completed");
            rating.totalCount = jo.optInt("total");
        } catch (Exception e) {
            return null;
        }
        return rating;
    }

    public String getPercentage() {
        return percentage;
    }

    public int getCompletedCount() {
        return completedCount;
    }

    public int getTotalCount() {
        return totalCount;
    }
}
