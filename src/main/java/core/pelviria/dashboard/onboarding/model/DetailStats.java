/*
 * Parses the dashboard details JSON by handing the "metrics" object to OnboardingMetrics and the
 * "profiles" array to OnboardingProfile, each in its string form.
 */
package core.pelviria.dashboard.onboarding.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The dashboard's details: its completion metrics and the onboarding profiles listed.
 */
public class DetailStats implements Serializable {

    private OnboardingMetrics metrics;
    /**
     * The list starts empty, so a response without "profiles" leaves an empty list rather than
     * null; metrics stays null when it is absent.
     */
    private List<OnboardingProfile> profiles = new ArrayList<>();

    /**
     * Any failure returns null.
     */
    public static DetailStats fromJson(String str) {
        if (str == null)
            return null;

        DetailStats obj = new DetailStats();
        try {
            JSONObject jsonObject = new JSONObject(str);
            // has() only checks that the key is present. A "metrics" value that is not an object
            // makes optJSONObject return null, the toString call throws, and the whole parse
            // returns null.
            if (jsonObject.has("metrics")) {
                obj.metrics = OnboardingMetrics.fromJson(jsonObject.optJSONObject("metrics").toString());
            }
            if (jsonObject.has("profiles")) {
                obj.profiles = OnboardingProfile.listFromJson(jsonObject.optJSONArray("profiles").toString());
            }
            return obj;
        } catch (Exception ignored) {

        }
        return null;
    }

    public OnboardingMetrics getMetrics() {
        return this.metrics;
    }

    public List<OnboardingProfile> getProfiles() {
        return this.profiles;
    }
}
