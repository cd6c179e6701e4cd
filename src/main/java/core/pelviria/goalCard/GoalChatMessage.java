/*
 * Holds one chat message parsed from JSON: recipient text, date, body and a private flag. parse
 * reads each field with a default, so missing keys give empty strings or false. The id and user
 * are passed to setters that store nothing. The user is parsed in its own try, so a missing or
 * malformed "user" object is only logged and the message is still returned.
 */
package core.pelviria.goalCard;

import static core.pelviria.utils.PelviriaUtils.logException;

import core.pelviria.goalListing.GoalUser;

import java.io.Serializable;

import org.json.JSONObject;

public class GoalChatMessage implements Serializable {


    private String to;
    private boolean isPrivate;
    private String date, text;


    public static GoalChatMessage parse(JSONObject json) {
        GoalChatMessage msg = new GoalChatMessage();
        // If the outer try fails, null is returned, and GoalChatResponse adds that null to its
        // list unchanged.
        try {

            msg.setId(json.optString("id", ""));
            msg.setTo(json.optString("to", ""));
            msg.setDate(json.optString("date", ""));
            msg.setText(json.optString("text", ""));
            msg.setPrivate(json.optBoolean("private", false));
            try {
                // getJSONObject throws when "user" is absent, which the inner catch logs.
                msg.setUser(GoalUser.fromJson(json.getJSONObject("user")));
            } catch (Exception e) {
                logException(e);
            }


            return msg;
        } catch (Exception e) {
            logException(e);
            return null;
        }
    }


    public String getDate() {
        return date;
    }


    public String getText() {
        return text;
    }

    public String getTo() {
        return to;
    }

    public boolean isPrivate() {
        return isPrivate;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setId(String id) {
    }

    public void setPrivate(boolean aPrivate) {
        isPrivate = aPrivate;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public void setUser(GoalUser u) {
    }
}
