/*
 * Parses one page of the goal listing response into Goal2 rows and a flag telling whether more
 * pages follow.
 */
package core.pelviria.goalListing;

import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One page of getGoalItems: the goals and whether more pages follow.
 */
public class GoalsPage {

    private ArrayList<Goal2> goals = new ArrayList<>();
    private boolean hasMore;

    /**
     * Returns null when the response is not JSON or lacks "data".
     */
    public static GoalsPage parse(String response) {
        GoalsPage page = new GoalsPage();
        try {
            // getJSONObject throws when "data" is missing, and bad JSON also throws; both go to
            // the catch, which logs and returns null.
            JSONObject data = new JSONObject(response).getJSONObject("data");
            page.hasMore = data.optBoolean("hasMore", false);
            JSONArray goals = data.optJSONArray("goals");
            // A non-object element throws here, which fails the whole page rather than skipping
            // that row.
            for (int i = 0; goals != null && i < goals.length(); i++)
                page.goals.add(Goal2.fromJson(goals.getJSONObject(i)));
        } catch (Exception e) {
            PelviriaUtils.logException(e);
            return null;
        }
        return page;
    }

    public ArrayList<Goal2> getGoals() {
        return goals;
    }

    public boolean isHasMore() {
        return hasMore;
    }
}
