/*
 * Parses a profile's stats object: an employee count plus nested training and assessment stats,
 * each handled by its own fromJson. Null input returns null, and so does any exception raised
 * while parsing.
 */
package core.pelviria.dashboard.onboarding.model;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

public class OnboardingStats implements Serializable {

    private int employeeCount;
    private TrainingStats training;
    private AssessmentStats assessment;

    public static OnboardingStats fromJson(String str) {
        if (str == null)
            return null;

        OnboardingStats obj = new OnboardingStats();
        try {
            JSONObject jsonObject = new JSONObject(str);
            // Here "employees" is read as a number. optInt gives 0 when the key is absent or not
            // numeric.
            obj.setEmployeeCount(jsonObject.optInt("employees"));
            obj.setShowAssessments(jsonObject.optBoolean("showAssessments"));
            if (jsonObject.has("assessment")) {
                // If "assessment" is present but not an object, optJSONObject returns null and
                // toString throws. The whole stats object then becomes null. The "training" and
                // "documents" checks below behave the same way.
                obj.setAssessment(AssessmentStats.fromJson(jsonObject.optJSONObject("assessment").toString()));
            }
            if (jsonObject.has("training")) {
                obj.setTraining(TrainingStats.fromJson(jsonObject.optJSONObject("training").toString()));
            }

            if (jsonObject.has("documents")) {
                obj.setDocuments(Document.listFromJson(jsonObject.optJSONArray("documents").toString()));
            }
            return obj;

        } catch (Exception ignored) {

        }
        return null;
    }

    public void setShowAssessments(boolean showAssessments) {
    }

    public void setDocuments(List<Document> documents) {
    }

    public TrainingStats getTraining() {
        return this.training;
    }

    public void setTraining(TrainingStats training) {
        this.training = training;
    }

    public AssessmentStats getAssessment() {
        return this.assessment;
    }

    public void setAssessment(AssessmentStats assessment) {
        this.assessment = assessment;
    }

    public int getEmployeeCount() {
        return this.employeeCount;
    }

    public void setEmployeeCount(int employeeCount) {
        this.employeeCount = employeeCount;
    }
}
