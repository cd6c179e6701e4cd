/*
 * Parses a dashboard JSON response into employee onboardings, aggregate stats, detail stats and a
 * showPerformance flag. Fields are read only from the "data" object. A response without "data"
 * yields an object with an empty onboardings list and null aggregates and details. Null input
 * returns null, and so does any exception raised while parsing.
 */
package core.pelviria.dashboard.onboarding.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DashboardData implements Serializable {

    /**
     * Starts empty, so a response without "onBoardings" still yields a list.
     */
    private List<OnboardingEmployee> onBoardings = new ArrayList<>();
    private AggregateStats aggregates;
    private boolean showPerformance;

    private DetailStats details;
    public static DashboardData fromJson(String json) {
        if (json == null)
            return null;

        DashboardData obj = new DashboardData();
        try {
            JSONObject jsonObject = new JSONObject(json);

            if (jsonObject.has("data")) {
                // If "data" is not an object, optJSONObject returns null. The next call then
                // throws NullPointerException, which is caught, and fromJson returns null.
                jsonObject = jsonObject.optJSONObject("data");
                if (jsonObject.optJSONObject("aggregates") != null) {
                    obj.setAggregates(AggregateStats.fromJson(jsonObject.optJSONObject("aggregates").toString()));
                }

                // has() checks only that the key exists. If the value is not an array,
                // optJSONArray returns null and toString throws, so fromJson returns null.
                if (jsonObject.has("onBoardings")) {
                    obj.setOnBoardings(OnboardingEmployee.listFromJson(jsonObject.optJSONArray("onBoardings").toString()));
                }
                if (jsonObject.has("details")) {
                    obj.setDetails(DetailStats.fromJson(jsonObject.optJSONObject("details").toString()));
                }

                // optBoolean gives false when the key is missing.
                obj.setShowPerformance(jsonObject.optBoolean("showPerformance"));
                obj.setHasSkillPermission(jsonObject.optBoolean("hasSkillPermission"));
            }

            return obj;

        } catch (Exception ignored) {

        }
        return null;
    }

    public void setHasSkillPermission(boolean hasSkillPermission) {
    }

    public AggregateStats getAggregates() {
        return this.aggregates;
    }

    public void setAggregates(AggregateStats aggregates) {
        this.aggregates = aggregates;
    }

    public List<OnboardingEmployee> getOnBoardings() {
        return this.onBoardings;
    }

    public void setOnBoardings(List<OnboardingEmployee> onBoardings) {
        this.onBoardings = onBoardings;
    }

    public DetailStats getDetails() {
        return this.details;
    }

    public void setDetails(DetailStats details) {
        this.details = details;
    }

    public boolean getShowPerformance() {
        return showPerformance;
    }

    public void setShowPerformance(boolean showPerformance) {
        this.showPerformance = showPerformance;
    }
}
