/*
 * Turns a JSON reply into a status code and a message. parse is the only entry point, and the
 * setters fill the object it returns.
 */
package core.pelviria.dashboard.employees.member;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiResponse {
    private int status;
    private String message;

    /**
     * Returns null for null input or for text that is not a JSON object. An absent key leaves
     * status at 0 and message at null.
     */
    public static ApiResponse parse(String json) {
        ApiResponse resp = new ApiResponse();

        if (json == null) {
            return null;
        }

        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.has("status")) {
                resp.setStatus(jsonObject.optInt("status"));
            }
            if (jsonObject.has("message")) {
                if (jsonObject.optString("message") != null) {
                    resp.setMessage(jsonObject.optString("message"));
                }
            }
        } catch (JSONException e) {
            // The parse error is printed to standard error and not passed on to the caller.
            e.printStackTrace();
            return null;
        }

        return resp;
    }

    public String getMessage() {
        return message;
    }

    public int getStatus() {
        return status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
