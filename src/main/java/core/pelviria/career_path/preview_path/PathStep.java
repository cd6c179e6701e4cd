/*
 * Builds one step of a career path from a JSON object and holds its display fields. fromJson fills
 * the values it reads from the object. Duration, completion and the skill list stay at 0, false
 * and null until their setters are called, so the skills for a step are attached separately
 * through setSkills after parsing.
 */
package core.pelviria.career_path.preview_path;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

public class PathStep implements Serializable{

    private long id;
    private String name;
    private String photo;
    private String impactFactor;
    private int yourSkill;
    private long duration;
    private boolean completed;
    private int progress;
    private String time;
    private List<PathSkill> skills;

    /**
     * A missing id falls back to the explicit default of 0, missing yourSkill and progress become
     * 0 through optInt, and missing string keys become empty strings.
     */
    public static PathStep fromJson(JSONObject jo){

        PathStep instance = new PathStep();

        instance.id = jo.optLong("id", 0);
        instance.name = jo.optString("name");
        instance.photo = jo.optString("photo");
        jo.optString("url");
        instance.impactFactor = jo.optString("impactFactor");
        instance.yourSkill = jo.optInt("yourSkill");
        jo.optInt("target");
        instance.time = jo.optString("time");
        instance.progress = jo.optInt("progress");
        return instance;
    }

    public long getId() {
        return this.id;
    }

    public String getImpactFactor() {
        return this.impactFactor;
    }

    public long getDuration() {
        return this.duration;
    }

    public String getName() {
        return this.name;
    }

    public String getPhoto() {
        return this.photo;
    }

    public int getProgress() {
        return this.progress;
    }

    /**
     * Returns the same list reference that was passed to setSkills, or null if setSkills was never
     * called on this instance.
     */
    public List<PathSkill> getSkills() {
        return this.skills;
    }

    public String getTime() {
        return this.time;
    }

    public int getYourSkill() {
        return this.yourSkill;
    }

    public boolean isCompleted() {
        return this.completed;
    }

    /**
     * Duration is never read from JSON, so it stays 0 unless a caller sets it here.
     */
    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public void setSkills(List<PathSkill> skills) {
        this.skills = skills;
    }
}
