/*
 * Builds a skill entry from one JSON object and keeps its name and three values as strings for
 * display; fromJson is the only place the fields are filled, and the getters just return them.
 */
package core.pelviria.career_path.preview_path;

import java.io.Serializable;

import org.json.JSONObject;

public class PathSkill implements Serializable {
    private String name;
    private String manual;
    private String automated;
    private String average;

    /**
     * Each key is read with optString, so a missing key gives an empty string and a numeric value
     * is turned into text, for example an average of 72 is stored as "72".
     */
    public static PathSkill fromJson(JSONObject jo){

        PathSkill instance = new PathSkill();

        jo.optLong("average");
        instance.name = jo.optString("name");
        instance.manual = jo.optString("manual");
        instance.automated = jo.optString("automated");
        instance.average = jo.optString("average");

        return instance;
    }

    public String getAutomated() {
        return this.automated;
    }

    public String getAverage() {
        return this.average;
    }

    public String getManual() {
        return this.manual;
    }

    public String getName() {
        return this.name;
    }
}
