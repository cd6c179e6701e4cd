/*
 * Parses a server JSON reply into a serializable object that holds a status code and two boolean
 * flags. A null input or unparsable text gives null, while a valid object with missing keys gives
 * an instance with default values.
 */
package core.pelviria.dashboard.employees.member;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class MemberSettings implements Serializable {
    private int status;
    private boolean canMark;
    private boolean canMarkRequired;

    public static MemberSettings fromJson(String jsonString) {
        MemberSettings ms = new MemberSettings();
        JSONObject json;

        // Null input returns early, before any parsing. The instance made above is discarded in
        // that case.
        if (jsonString == null) return null;

        try {
            // This constructor is the only call here that can throw JSONException, because every
            // later read uses an opt method.
            json = new JSONObject(jsonString);

            // optInt returns 0 when the value is not a number, so a non-numeric "status" still
            // leaves the status at 0.
            if (json.has("status")) ms.setStatus(json.optInt("status"));

            if (json.has("message") && json.optString("message") != null) {
                ms.setMessage(json.optString("message"));
            }

            // The flags are true when the key holds boolean true or a JSON object; anything else
            // or a missing key gives false. Without "settingsNew" both stay false.
            if (json.has("settingsNew") && json.optJSONObject("settingsNew") != null) {
                JSONObject settingsJsonObject = json.optJSONObject("settingsNew");
                if (settingsJsonObject.optBoolean("canMark") || settingsJsonObject.optJSONObject("canMark") != null) {
                    ms.setCanMark(true);
                } else {
                    ms.setCanMark(false);
                }
                if (settingsJsonObject.optBoolean("canMarkRequired") || settingsJsonObject.optJSONObject("canMarkRequired") != null) {
                    ms.setCanMarkRequired(true);
                } else {
                    ms.setCanMarkRequired(false);
                }
            }
        } catch (JSONException e) {
            // Malformed JSON is treated the same as null input, so callers need to handle null in
            // both cases.
            e.printStackTrace();
            return null;
        }

        return ms;
    }

    public int getStatus() {
        return status;
    }

    public boolean isCanMark() {
        return canMark;
    }

    public boolean isCanMarkRequired() {
        return canMarkRequired;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setCanMark(boolean canMark) {
        this.canMark = canMark;
    }

    public void setCanMarkRequired(boolean canMarkRequired) {
        this.canMarkRequired = canMarkRequired;
    }

    public void setMessage(String optString) {

    }
}
