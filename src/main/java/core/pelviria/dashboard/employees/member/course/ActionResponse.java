/*
 * Turns a JSON reply string into a status and a message. Callers must check for null before
 * reading either value.
 */
package core.pelviria.dashboard.employees.member.course;

import org.json.JSONObject;

/**
 * The answer to a member tool action (status change, unassign): an HTTP-like status code and the
 * message to show.
 */
public class ActionResponse {
    private int status;
    private String message;

    /**
     * Returns null for a null or malformed response.
     */
    public static ActionResponse parse(String json) {
        if (json == null)
            return null;
        try {
            JSONObject obj = new JSONObject(json);
            ActionResponse response = new ActionResponse();
            // If a key is missing, the value is 0 or an empty string rather than an error. Only
            // text that is not a JSON object ends up in the catch and gives null.
            response.status = obj.optInt("status");
            response.message = obj.optString("message");
            return response;
        } catch (Exception e) {
            return null;
        }
    }

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
