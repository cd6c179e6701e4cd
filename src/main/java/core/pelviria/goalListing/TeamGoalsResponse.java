/*
 * Parses one page of the team goals response into TeamGoal rows and a has-more flag.
 */
package core.pelviria.goalListing;

import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One page of the team goals view: the team members and whether more pages follow.
 */
public class TeamGoalsResponse {

    private ArrayList<TeamGoal> users = new ArrayList<>();
    private boolean hasMore;

    /**
     * Returns null when the response is not JSON or lacks "data".
     */
    public static TeamGoalsResponse parse(String response) {
        TeamGoalsResponse page = new TeamGoalsResponse();
        try {
            // A missing "data" object or malformed JSON throws into the catch, which logs and
            // returns null, so callers must check for null.
            JSONObject data = new JSONObject(response).getJSONObject("data");
            page.hasMore = data.optBoolean("hasMore", false);
            JSONArray users = data.optJSONArray("users");
            for (int i = 0; users != null && i < users.length(); i++)
                page.users.add(TeamGoal.fromJson(users.getJSONObject(i)));
        } catch (Exception e) {
            PelviriaUtils.logException(e);
            return null;
        }
        return page;
    }

    public ArrayList<TeamGoal> getUsers() {
        return users;
    }

    public boolean hasMore() {
        return hasMore;
    }
}
