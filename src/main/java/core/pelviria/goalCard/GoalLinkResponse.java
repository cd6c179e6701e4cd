/*
 * Parses a response holding a status (0 if absent) and one link at data.link, built by
 * GoalLink.fromJson. Malformed JSON, or a missing data or link object, is logged and gives null.
 * The message is read but setMessage stores nothing.
 */
package core.pelviria.goalCard;

import static core.pelviria.utils.PelviriaUtils.logException;

import core.pelviria.goalListing.GoalLink;

import java.io.Serializable;

import org.json.JSONObject;

public class GoalLinkResponse implements Serializable {


    private GoalLink link;
    private int status;


    public static GoalLinkResponse parse(String json) {
        GoalLinkResponse response = new GoalLinkResponse();
        try {
            JSONObject root = new JSONObject(json);
            response.setStatus(root.optInt("status", 0));

            // The status is set before this call, but a failure here still makes parse return
            // null, so a caller never sees that status.
            GoalLink link = GoalLink.fromJson(root.getJSONObject("data").getJSONObject("link"));
            response.setLink(link);

            response.setMessage(root.optString("message", ""));

            return response;
        } catch (Exception e) {
            logException(e);
            return null;
        }
    }


    public GoalLink getLink() {
        return link;
    }

    public int getStatus() {
        return status;
    }

    public void setLink(GoalLink link) {
        this.link = link;
    }

    public void setMessage(String message) {
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
