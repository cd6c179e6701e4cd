/*
 * Reads a vignette's assumption text and its settings. After the JSON constructor, settings is
 * never null: when the settings object is absent an empty VignetteSettings is used, so
 * isSkipSections() returns false.
 */
package core.pelviria.vignettes;

import org.json.JSONObject;

public class VignetteInfo extends ApiModel {
    private String assumption;
    private VignetteSettings settings;

    public String getAssumption() {
        return assumption;
    }

    public VignetteSettings getSettings() {
        return settings;
    }

    public VignetteInfo(JSONObject obj) {
        super(obj);
        obj.optLong("id", 0);
        obj.optLong("course_id", 0);
        obj.optInt("type", 0);
        obj.optString("course", "");
        // Gives "" when the key is absent, so the JSON constructor never leaves the assumption
        // null.
        assumption = obj.optString("assumption", "");
        JSONObject sJSON = obj.optJSONObject("settings");
        if (sJSON != null) {
            settings = new VignetteSettings(sJSON);
        } else {
            settings = new VignetteSettings();
        }
    }

    /**
     * Holds whether sections may be skipped, read from skip_sections and false when absent or when
     * built with no arguments.
     */
    public static class VignetteSettings extends ApiModel {
        private boolean skipSections;

        public boolean isSkipSections() {
            return skipSections;
        }

        public VignetteSettings(JSONObject obj) {
            super(obj);
            obj.optInt("order_sections", 0);
            obj.optInt("order_questions", 0);
            skipSections = obj.optBoolean("skip_sections", false);
            obj.optBoolean("see_score", false);
        }

        public VignetteSettings() {}
    }

    /**
     * Unlike the JSON constructor, this one leaves both assumption and settings null.
     */
    public VignetteInfo() {
    }
}
