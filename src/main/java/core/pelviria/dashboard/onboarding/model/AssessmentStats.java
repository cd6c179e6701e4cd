/*
 * Parses an assessment's completion figures (completed, delayed, in time and average) from a JSON
 * string into boxed doubles.
 */
package core.pelviria.dashboard.onboarding.model;

import java.io.Serializable;

import org.json.JSONObject;

public class AssessmentStats implements Serializable {

    /**
     * The fields are boxed, but fromJson always fills all four, so none is null after a successful
     * parse. A missing or non-numeric key becomes 0.0.
     */
    private Double completed;
    private Double delayed;
    private Double inTime;
    private Double average;

    /**
     * Read like TrainingStats: absent keys give 0.0, any failure returns null.
     */
    public static AssessmentStats fromJson(String str) {
        // Null input returns null without reaching the parser.
        if (str == null)
            return null;

        AssessmentStats obj = new AssessmentStats();
        try {
            JSONObject jsonObject = new JSONObject(str);
            obj.completed = jsonObject.optDouble("completed", 0.0D);
            obj.delayed = jsonObject.optDouble("delayed", 0.0D);
            obj.inTime = jsonObject.optDouble("inTime", 0.0D);
            obj.average = jsonObject.optDouble("average", 0.0D);
            return obj;
        } catch (Exception ignored) {

        }
        // This is reached only when the JSON text itself cannot be parsed.
        return null;
    }

    public Double getCompleted() {
        return this.completed;
    }

    public Double getDelayed() {
        return this.delayed;
    }

    public Double getInTime() {
        return this.inTime;
    }

    public Double getAverage() {
        return this.average;
    }
}
