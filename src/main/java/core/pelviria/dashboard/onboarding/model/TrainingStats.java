/*
 * Parses training totals for completed, delayed and in-time values. Null input returns null, and
 * so does invalid JSON.
 */
package core.pelviria.dashboard.onboarding.model;

import java.io.Serializable;

import org.json.JSONObject;

public class TrainingStats implements Serializable {

    private Double completed;
    private Double delayed;
    private Double inTime;

    public static TrainingStats fromJson(String str) {
        if (str == null)
            return null;

        TrainingStats obj = new TrainingStats();
        try {
            JSONObject jsonObject = new JSONObject(str);
            // Each value is read with an explicit 0.0 fallback, so a missing or non-numeric key
            // stores 0.0 instead of the NaN that optDouble returns without one. After a successful
            // parse the three getters are therefore non-null.
            obj.setCompleted(jsonObject.optDouble("completed", 0.0D));
            obj.setNotCompleted(jsonObject.optDouble("notCompleted", 0.0D));
            obj.setInTime(jsonObject.optDouble("inTime", 0.0D));
            obj.setDelayed(jsonObject.optDouble("delayed", 0.0D));
            return obj;
        } catch (Exception ignored) {

        }
        return null;
    }

    public void setNotCompleted(Double notCompleted) {
    }

    public Double getDelayed() {
        return this.delayed;
    }

    public void setDelayed(Double delayed) {
        this.delayed = delayed;
    }

    public Double getInTime() {
        return this.inTime;
    }

    public void setInTime(Double inTime) {
        this.inTime = inTime;
    }

    public Double getCompleted() {
        return this.completed;
    }

    public void setCompleted(Double completed) {
        this.completed = completed;
    }
}
