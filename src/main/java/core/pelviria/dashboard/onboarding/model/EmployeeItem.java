/*
 * Builds an activity employee from a JSON object. readCommon fills the shared person fields, then
 * the activity's progress, status text, average score and delay are read.
 */
package core.pelviria.dashboard.onboarding.model;

import org.json.JSONObject;

/**
 * An employee's progress in one onboarding activity.
 */
public class EmployeeItem extends OnboardingMember {

    private int progress;
    private String info;
    private String completionStatus;
    /**
     * Integer.MIN_VALUE marks a missing score, so any arithmetic or comparison on this value has
     * to check for that marker first.
     */
    private int averageScore;
    private int delay;

    /**
     * A missing average score is kept as Integer.MIN_VALUE, which the list shows as "--".
     */
    public static EmployeeItem fromJson(JSONObject jsonObject) {
        // The caller passes an already parsed object. A null one throws here, since nothing is
        // caught.
        EmployeeItem obj = new EmployeeItem();
        obj.readCommon(jsonObject);
        obj.progress = jsonObject.optInt("progress");
        obj.info = jsonObject.optString("info");
        obj.completionStatus = jsonObject.optString("completionStatus");
        obj.averageScore = jsonObject.optInt("averageScore", Integer.MIN_VALUE);
        obj.delay = jsonObject.optInt("delay");
        return obj;
    }

    public int getProgress() {
        return this.progress;
    }

    public String getInfo() {
        return this.info;
    }

    public String getCompletionStatus() {
        return this.completionStatus;
    }

    public int getAverageScore() {
        return this.averageScore;
    }

    public int getDelay() {
        return this.delay;
    }
}
