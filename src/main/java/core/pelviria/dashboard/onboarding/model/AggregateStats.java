/*
 * Parses the dashboard's onboarding totals from a JSON string into three whole numbers that are
 * read back through getters.
 */
package core.pelviria.dashboard.onboarding.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * The dashboard's totals over all onboarding profiles.
 */
public class AggregateStats implements Serializable {

    /**
     * These are whole numbers because optInt converts any numeric value, so a fraction such as 3.7
     * is truncated to 3 rather than rounded.
     */
    private int averageDays;
    private int averageWeeks;
    private int profileCount;

    /**
     * Absent keys give 0; any failure returns null.
     */
    public static AggregateStats fromJson(String str) {
        // A null string gives null at once rather than an object of zeros, and malformed JSON
        // gives null through the catch.
        if (str == null)
            return null;

        AggregateStats obj = new AggregateStats();
        try {
            JSONObject jsonObject = new JSONObject(str);
            obj.averageDays = jsonObject.optInt("averageDays");
            obj.averageWeeks = jsonObject.optInt("averageWeeks");
            obj.profileCount = jsonObject.optInt("profileCount");
            return obj;
        } catch (Exception ignored) {

        }
        return null;
    }

    public int getAverageDays() {
        return this.averageDays;
    }

    public int getAverageWeeks() {
        return this.averageWeeks;
    }

    public int getProfileCount() {
        return this.profileCount;
    }
}
