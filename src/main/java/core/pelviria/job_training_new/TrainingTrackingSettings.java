/*
 * Holds a tracking switch and a training-hours value parsed from a JSON string, and can be
 * serialized.
 */
package core.pelviria.job_training_new;

import org.json.JSONObject;

import core.pelviria.utils.PelviriaUtils;

public class TrainingTrackingSettings implements java.io.Serializable {

    private String trackingTrainingHours;
    private boolean enabled;

    /**
     * Returns null for a null string or for any JSON error. An absent "enabled" key leaves enabled
     * false, and an absent hours key leaves the hours value null.
     */
    public static TrainingTrackingSettings parse(String jsonObject) {

        TrainingTrackingSettings data = null;
        if (jsonObject == null)
            return null;

        data = new TrainingTrackingSettings();
        try {
            JSONObject jObj = new JSONObject(jsonObject);
            if (jObj.has("enabled")) {
                data.setEnabled(jObj.optBoolean("enabled", false));
            }
            if (jObj.has("trackingTrainingHours")) {
                data.setTrackingTrainingHours(jObj.getString("trackingTrainingHours"));
            }

        } catch (Exception e) {
            return null;
        }
        return data;
    }

    public String getTrackingTrainingHours() {
        return trackingTrainingHours;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setTrackingTrainingHours(String trackingTrainingHours) {
        // Stores the value after passing it through PelviriaUtils.nullIfEmpty, not exactly as
        // given.
        this.trackingTrainingHours = PelviriaUtils.nullIfEmpty(trackingTrainingHours);
    }
}
