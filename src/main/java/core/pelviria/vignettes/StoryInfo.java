/*
 * Reads a story's text and section count, plus whether it is time limited. timeLimited is true
 * only when settings.time_limit.bool is true. A missing settings or time_limit object leaves it
 * false, and missing text or sections give "" and 0.
 */
package core.pelviria.vignettes;

import org.json.JSONObject;

public class StoryInfo extends ApiModel {
    private String text;
    private int sections;
    private boolean timeLimited;

    public StoryInfo(JSONObject obj) {
        super(obj);
        obj.optLong("id", 0);
        obj.optString("name", "");
        text = obj.optString("story", "");
        sections = obj.optInt("sections", 0);
        JSONObject sJSON = obj.optJSONObject("settings");
        if (sJSON != null) {
            JSONObject tJSON = sJSON.optJSONObject("time_limit");
            if (tJSON != null) {
                timeLimited = tJSON.optBoolean("bool", false);
            }
        }
    }

    public int getSections() {
        return sections;
    }

    public String getText() {
        return text;
    }

    public boolean isTimeLimited() {
        return timeLimited;
    }

    /**
     * Leaves text null rather than "", with sections 0 and timeLimited false.
     */
    public StoryInfo() {}
}
