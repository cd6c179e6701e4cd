/*
 * Parses one onboarding profile from JSON and derives its period slots. fromJson reads settings,
 * stats, employee status and activities. It then builds two numbered PeriodSlot lists: periods has
 * one entry per unit of the settings duration, and secondPeriods has one per unit of the first
 * activity's duration, falling back to the settings duration when there are no activities.
 * Settings are required: without a "settings" object those calls throw and fromJson returns null.
 * hasDelayedActivity and hasInProgressActivity scan the activities by status code.
 */
package core.pelviria.dashboard.onboarding.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OnboardingProfile implements Serializable {

    private String      name;
    private Settings    settings;
    private Boolean       showPerformance;
    private OnboardingStats stats;
    private List<PeriodSlot> periods = new ArrayList();
    private List<PeriodSlot> secondPeriods = new ArrayList();
    private Boolean monthly;
    private List<OnboardingActivity> activities = new ArrayList<>();
    private ActivityStatus employees;
    private String profileId;
    private long lastUpdate;

    /**
     * Creates count slots numbered from 1, none selected, all sharing timeUnit. Example: count 3
     * gives numbers 1, 2 and 3, and a count of 0 or less gives an empty list.
     */
    private static List<PeriodSlot> buildPeriods(int count, int timeUnit) {
        List<PeriodSlot> list = new ArrayList<>();
        int position = 0;
        while (position < count) {
            list.add(new PeriodSlot(++position, false, timeUnit));
        }
        return list;
    }

    /**
     * Elements that fail to parse come back null and are dropped. A string that is not a JSON
     * array gives an empty list rather than null.
     */
    public static List<OnboardingProfile> listFromJson(String str) {
        try {
            JSONArray jsonArray = new JSONArray(str);
            List<OnboardingProfile> result = new ArrayList();
            for (int i = 0; i < jsonArray.length(); i++) {
                OnboardingProfile item = OnboardingProfile.fromJson(jsonArray.get(i).toString());
                if (item != null)
                    result.add(item);
            }
            return result;
        } catch (JSONException e) {
            return new ArrayList<>();
        }
    }

    public void setHasSkillPermission(boolean hasSkillPermission) {
    }

    public void setShowLastUpdate(boolean showLastUpdate) {
    }

    public void setTimeUnitTitle(String timeUnitTitle) {
    }

    public static OnboardingProfile fromJson(String str) {
        if (str == null)
            return null;

        OnboardingProfile obj = new OnboardingProfile();

        try {
            JSONObject jsonObject = new JSONObject(str);
            obj.setShowLastUpdate(jsonObject.optBoolean("showLastUpdate"));
            if (jsonObject.has("stats")) {
                obj.setStats(OnboardingStats.fromJson(jsonObject.optJSONObject("stats").toString()));
            }
            // optString returns an empty string when the key is missing.
            obj.setName(jsonObject.optString("name"));
            obj.setTimeUnitTitle(jsonObject.optString("timeUnitTitle"));
            if (jsonObject.has("settings")) {
                obj.setSettings(Settings.fromJson(jsonObject.optJSONObject("settings").toString()));
            }
            if (jsonObject.has("employees")) {
                obj.setEmployees(ActivityStatus.fromJson(jsonObject.optJSONObject("employees").toString()));
            }
            // Defaults to 0 when "lastUpdate" is absent.
            obj.setLastUpdate(jsonObject.optLong("lastUpdate"));
            obj.setProfileId(jsonObject.optString("id"));
            if (jsonObject.has("activities") && jsonObject.optJSONArray("activities") != null) {
                // Activities are parsed with the settings duration, so settings must already be
                // set above. The has and null checks skip a missing or non-array "activities"
                // value.
                obj.setActivities(OnboardingActivity.listFromJson(jsonObject.optJSONArray("activities").toString(), (obj.getSettings()).getDuration()));
            }

            // Example: settings duration 12 and a first activity of duration 4 give secondPeriods
            // numbered 1 to 4 and periods numbered 1 to 12. With no activities, both lists have 12
            // entries.
            obj.setSecondPeriods(OnboardingProfile.buildPeriods(obj.getActivities().isEmpty() ? obj.getSettings().getDuration() : obj.getActivities().get(0).getDuration(), obj.getSettings().getTimeUnit()));
            obj.setPeriods(OnboardingProfile.buildPeriods(obj.getSettings().getDuration(), obj.getSettings().getTimeUnit()));

            // The profile is monthly exactly when the settings time unit is 3.
            obj.setMonthly(obj.getSettings().getTimeUnit() == 3);

            obj.setShowPerformance(jsonObject.optBoolean("showPerformance"));
            obj.setHasSkillPermission(jsonObject.optBoolean("hasSkillPermission"));

            return obj;
        } catch (Exception ignored) {

        }
        return null;
    }

    /**
     * Status 4 counts as delayed, the same code Activity_Employees checks before copying the delay
     * value. An empty list gives false.
     */
    public boolean hasDelayedActivity() {
        for (OnboardingActivity activity : activities) {
            if (activity.getStatus() == 4)
                return true;
        }
        return false;
    }

    /**
     * Statuses 1 and 2 both count as in progress. An empty list gives false.
     */
    public boolean hasInProgressActivity() {
        for (OnboardingActivity activity : activities) {
            if (activity.getStatus() == 1 || activity.getStatus() == 2)
                return true;
        }
        return false;
    }

    public OnboardingStats getStats() {
        return this.stats;
    }

    public void setStats(OnboardingStats stats) {
        this.stats = stats;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Settings getSettings() {
        return settings;
    }

    public List<PeriodSlot> getPeriods() {
        return this.periods;
    }

    public void setPeriods(List<PeriodSlot> periods) {
        this.periods = periods;
    }


    public Boolean getMonthly() {
        return this.monthly;
    }

    public void setMonthly(Boolean monthly) {
        this.monthly = monthly;
    }

    public List<OnboardingActivity> getActivities() {
        return this.activities;
    }

    public void setActivities(List<OnboardingActivity> activities) {
        this.activities = activities;
    }

    public ActivityStatus getEmployees() {
        return this.employees;
    }

    public void setEmployees(ActivityStatus employees) {
        this.employees = employees;
    }

    public List<PeriodSlot> getSecondPeriods() {
        return this.secondPeriods;
    }

    public void setSecondPeriods(List<PeriodSlot> secondPeriods) {
        this.secondPeriods = secondPeriods;
    }

    public void setSettings(Settings settings) {
        this.settings = settings;
    }

    public String getProfileId() {
        return profileId;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }

    public Boolean getShowPerformance() {
        return showPerformance;
    }

    public void setShowPerformance(Boolean showPerformance) {
        this.showPerformance = showPerformance;
    }

    public long getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(long lastUpdate) {
        this.lastUpdate = lastUpdate;
    }
}
