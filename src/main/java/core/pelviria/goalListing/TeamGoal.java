/*
 * Holds one team member row parsed from JSON, including a nullable average progress.
 */
package core.pelviria.goalListing;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * A team member in the team goals list, with the average progress of their goals (null when they
 * have none).
 */
public class TeamGoal implements Serializable {

    private long id;
    private String name, image;
    /**
     * Boxed so that null can mean no goals rather than zero progress.
     */
    private Long progress;

    public static TeamGoal fromJson(JSONObject json) {
        TeamGoal teamGoal = new TeamGoal();
        teamGoal.id = json.optLong("id", 0L);
        teamGoal.name = json.optString("name", "");
        teamGoal.image = json.optString("image", "");
        // isNull is true for an absent key and for JSON null, so either gives null; a non-numeric
        // value gives -1.
        teamGoal.progress = json.isNull("progress") ? null : json.optLong("progress", -1L);
        return teamGoal;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public Long getProgress() {
        return progress;
    }
}
