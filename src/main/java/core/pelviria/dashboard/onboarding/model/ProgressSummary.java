/*
 * Holds completed and delayed values and a user count parsed from JSON. Null input returns null,
 * and so does invalid JSON.
 */
package core.pelviria.dashboard.onboarding.model;

import java.io.Serializable;

import org.json.JSONObject;

//a summary of completed and delayed progress
public class ProgressSummary implements Serializable {

    private double completed;
    private double delayed;
    private int usersCount;

    public static ProgressSummary fromJson(String str) {
        if (str == null)
            return null;

        ProgressSummary obj = new ProgressSummary();
        try {
            JSONObject jsonObject = new JSONObject(str);
            // optDouble without a fallback gives NaN when the key is missing or not numeric,
            // unlike TrainingStats, which passes 0.0. A missing usersCount reads as 0.
            obj.setCompleted(jsonObject.optDouble("completed"));
            obj.setDelayed(jsonObject.optDouble("delayed"));
            obj.setUsersCount(jsonObject.optInt("usersCount"));
            return obj;
        } catch (Exception ignored) {

        }
        return null;
    }

    public double getCompleted() {
        return this.completed;
    }

    public void setCompleted(double completed) {
        this.completed = completed;
    }

    public double getDelayed() {
        return this.delayed;
    }

    public void setDelayed(double delayed) {
        this.delayed = delayed;
    }

    public int getUsersCount() {
        return this.usersCount;
    }

    public void setUsersCount(int usersCount) {
        this.usersCount = usersCount;
    }
}
