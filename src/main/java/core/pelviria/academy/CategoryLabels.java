/*
 * Reads a name and two captions, manual and automated, from a JSON object into a serializable
 * holder. Any missing key becomes an empty string, because optString falls back to that, so the
 * getters never return null for keys that are absent.
 */
package core.pelviria.academy;

import java.io.Serializable;

import org.json.JSONObject;

public class CategoryLabels implements Serializable {
    private String name;
    private String manual;
    private String automated;

    public static CategoryLabels fromJson(JSONObject jsonObject) {
        CategoryLabels counts = new CategoryLabels();

        jsonObject.optLong("average");
        counts.name = jsonObject.optString("name");
        counts.manual = jsonObject.optString("manual");
        counts.automated = jsonObject.optString("automated");
        jsonObject.optString("average");

        return counts;
    }

    public String getAutomated() {
        return automated;
    }

    public String getManual() {
        return manual;
    }

    public String getName() {
        return name;
    }
}
