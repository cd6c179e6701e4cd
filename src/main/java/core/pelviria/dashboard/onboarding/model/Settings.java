/*
 * Parses a profile's timeline settings: a duration, a time unit read from the "time_unit" key, and
 * a "left" string. OnboardingProfile uses the duration and time unit to build its period slots.
 */
package core.pelviria.dashboard.onboarding.model;

import java.io.Serializable;

import org.json.JSONObject;

public class Settings implements Serializable {

    private int duration;
    private int timeUnit;
    private String left;

    public static Settings fromJson(String str) {
        if (str == null)
            return null;

        Settings obj = new Settings();
        try {
            JSONObject jsonObject = new JSONObject(str);
            // Missing numeric keys read as 0. A profile whose settings have no duration therefore
            // gets empty period lists.
            obj.setDuration(jsonObject.optInt("duration"));
            obj.setTimeUnit(jsonObject.optInt("time_unit"));
            obj.setLeft(jsonObject.optString("left"));
            return obj;
        } catch (Exception ignored) {

        }
        return null;
    }

    public int getDuration() {
        return this.duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getTimeUnit() {
        return this.timeUnit;
    }

    public void setTimeUnit(int timeUnit) {
        this.timeUnit = timeUnit;
    }

    public void setLeft(String left) {
        this.left = left;
    }

    /**
     * Prints all three fields, with left in quotes.
     */
    public String toString() {
        return "S_Settings{duration=" + this.duration + ", timeUnit=" + this.timeUnit + ", left='" + this.left + '\'' +  '}';
    }
}
