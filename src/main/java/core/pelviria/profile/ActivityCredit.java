/*
 * Holds one activity's credit entry (activity name, role, credit count and a hide-points flag),
 * built from JSON by fromJson and read back through plain getters.
 */
package core.pelviria.profile;

import java.io.Serializable;

import org.json.JSONObject;

import core.pelviria.utils.PelviriaUtils;

public class ActivityCredit implements Serializable{
    private String activity;
    private String role;
    private long credits;
    private Boolean hidePoints;

    /**
     * Missing keys fall back to "", 0 and false. A null json throws on the first opt call, which
     * is caught and logged, so the returned object keeps Java defaults: null activity and role, 0
     * credits and a null hidePoints.
     */
    public static ActivityCredit fromJson(JSONObject json)
    {
        ActivityCredit activityCredit = new ActivityCredit();

        try
        {
            activityCredit.setActivity(json.optString("activity", ""));
            activityCredit.setCredits(json.optLong("credits", 0));
            activityCredit.setHidePoints(json.optBoolean("hidePoints", false));
            activityCredit.setRole(json.optString("role", ""));
        } catch (Exception e)
        {
            PelviriaUtils.logException(e);
        }
        return activityCredit;
    }

    public String getActivity() {
        return activity;
    }

    public long getCredits() {
        return credits;
    }

    /**
     * This is a boxed Boolean, so it stays null until setHidePoints runs, and unboxing it from a
     * bare instance throws.
     */
    public Boolean getHidePoints() {
        return hidePoints;
    }

    public String getRole() {
        return role;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public void setCredits(long credits) {
        this.credits = credits;
    }

    public void setHidePoints(Boolean hidePoints) {
        this.hidePoints = hidePoints;
    }

    public void setRole(String role) {
        this.role = role;
    }
}
