/*
 * Parses the completion figures of the dashboard details from JSON into four decimal figures and
 * one whole-number average of employees.
 */
package core.pelviria.dashboard.onboarding.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * The completion figures of the dashboard's details.
 */
public class OnboardingMetrics implements Serializable {

    private double onTime;
    private double averageOnTime;
    /**
     * This is the only whole-number figure; optInt truncates a decimal value such as 4.6 to 4.
     */
    private int averageEmployees;
    private double metricAssessment;
    private double trainingCompletion;

    /**
     * Absent keys give 0; any failure returns null.
     */
    public static OnboardingMetrics fromJson(String str) {
        // A null string returns null. DetailStats calls this only when a "metrics" object exists,
        // passing that object's text.
        if (str == null)
            return null;

        OnboardingMetrics obj = new OnboardingMetrics();
        try {
            JSONObject jsonObject = new JSONObject(str);
            // Missing keys and values that are not numbers both become 0.0, so a real zero cannot
            // be told apart from an absent figure.
            obj.onTime = jsonObject.optDouble("onTime", 0.0D);
            obj.averageOnTime = jsonObject.optDouble("averageOnTime", 0.0D);
            obj.averageEmployees = jsonObject.optInt("averageEmployees");
            obj.metricAssessment = jsonObject.optDouble("metricAssessment", 0.0D);
            obj.trainingCompletion = jsonObject.optDouble("trainingCompletion", 0.0D);
            return obj;
        } catch (Exception ignored) {

        }
        return null;
    }

    public double getOnTime() {
        return this.onTime;
    }

    public double getAverageOnTime() {
        return this.averageOnTime;
    }

    public int getAverageEmployees() {
        return this.averageEmployees;
    }

    public double getMetricAssessment() {
        return this.metricAssessment;
    }

    public double getTrainingCompletion() {
        return this.trainingCompletion;
    }
}
