/*
 * Builds a profile employee from a JSON object. readCommon fills the shared person fields, then
 * training and skill progress and delay are read as whole numbers.
 */
package core.pelviria.dashboard.onboarding.model;

import org.json.JSONObject;

/**
 * An employee's training and skill progress in a whole onboarding profile.
 */
public class ProfileItem extends OnboardingMember {

    private int trainingProgress;
    private int trainingDelay;
    private int skillProgress;
    private int skillDelay;

    public static ProfileItem fromJson(JSONObject jsonObject) {
        ProfileItem obj = new ProfileItem();
        obj.readCommon(jsonObject);
        // Unlike EmployeeItem's average score, none of these fields has a marker for absence, so a
        // missing key reads as 0.
        obj.trainingProgress = jsonObject.optInt("trainingProgress");
        obj.trainingDelay = jsonObject.optInt("trainingDelay");
        obj.skillProgress = jsonObject.optInt("skillProgress");
        obj.skillDelay = jsonObject.optInt("skillDelay");
        return obj;
    }

    public int getTrainingProgress() {
        return this.trainingProgress;
    }

    public int getTrainingDelay() {
        return this.trainingDelay;
    }

    public int getSkillProgress() {
        return this.skillProgress;
    }

    public int getSkillDelay() {
        return this.skillDelay;
    }
}
