/*
 * Reads the reply to a goal creation into a status and the new goal id; any parse error is logged
 * and the result is null.
 */
package core.pelviria.goalCard;

import java.io.Serializable;

import org.json.JSONObject;

import core.pelviria.utils.PelviriaUtils;

public class GoalCreateResponse implements Serializable {

    private int status;
    private long goalId;


    public static GoalCreateResponse parse(String response) {
        GoalCreateResponse resp = new GoalCreateResponse();
        try {
            JSONObject o = new JSONObject(response);

            resp.setStatus(o.optInt("status", 0));

            // data is required: a missing or non-object value throws and parse returns null, while
            // a missing status or goalId just gives 0.
            JSONObject data = o.getJSONObject("data");

            resp.setGoalId(data.optLong("goalId", 0));
            resp.setMessage(o.optString("message", ""));
        } catch (Exception e) {
            PelviriaUtils.logException(e);
            return null;
        }
        return resp;
    }


    public long getGoalId() {
        return goalId;
    }

    public int getStatus() {
        return status;
    }



    public void setGoalId(long goalId) {
        this.goalId = goalId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setMessage(String message) {
    }
}
