/*
 * Parses a review's goals response into its rating settings and a list of Goal objects. The
 * expected shape is a "data" object holding a "settings" object and a "goals" object whose "list"
 * array carries one entry per goal. Any failure to parse is logged and gives null, so callers must
 * check for it before calling the getters.
 */
package core.pelviria.dashboard.performance_reviews.reviewCard.review.goals;

import core.pelviria.dashboard.performance_reviews.reviewCard.preview.ReviewConfig;
import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GoalsResponse {

    private ArrayList<Goal> goals;
    private ReviewConfig settings;

    public ArrayList<Goal> getGoals() {
        return goals;
    }

    public ReviewConfig getSettings() {
        return settings;
    }

    public void setGoals(ArrayList<Goal> goals) {
        this.goals = goals;
    }

    public void setSettings(ReviewConfig settings) {
        this.settings = settings;
    }

    /**
     * Settings are parsed before any goal, so a bad settings object fails the call before the
     * goals list is read. An empty "list" array gives a response with an empty, non-null goals
     * list.
     */
    public static GoalsResponse parse(String response) {
        GoalsResponse res = new GoalsResponse();
        try {
            JSONObject json = new JSONObject(response);
            json = json.getJSONObject("data");
            res.setSettings(ReviewConfig.fromJson(json.getJSONObject("settings")));
            ArrayList<Goal> goals = new ArrayList<>();
            // A missing "goals" object or "list" array throws here, and the catch below turns that
            // into null.
            JSONArray jsonArray = json.getJSONObject("goals").getJSONArray("list");
            for (int i = 0; i < jsonArray.length(); i++) {
                // Goal.fromJson can return null. A single bad goal therefore gives null for the
                // whole response.
                Goal goal = Goal.fromJson(jsonArray.getJSONObject(i));
                if (goal == null) {
                    return null;
                }
                goals.add(goal);
            }
            res.setGoals(goals);
            return res;
        } catch (Exception e) {
            PelviriaUtils.logException(e);
            return null;
        }
    }

}
