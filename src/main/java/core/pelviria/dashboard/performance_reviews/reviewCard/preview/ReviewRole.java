/*
 * Holds one reviewer of a review card, read from a server JSON object, with the role passed in
 * separately. It also holds a score, which parsing never fills and which callers set for each
 * section.
 */
package core.pelviria.dashboard.performance_reviews.reviewCard.preview;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * A reviewer of a review card: who, in which role, and, within a section, the score given.
 */
public class ReviewRole implements Serializable {

    private String type;
    private String id;
    private String name;
    private String photo;
    private String score;

    /**
     * The role comes from the caller, not from the object. A missing id, name or photo becomes an
     * empty string, and the score stays null until setScore is called.
     */
    public static ReviewRole fromJson(JSONObject json, String type) {
        ReviewRole role = new ReviewRole();
        role.setType(type);
        role.setId(json.optString("id"));
        role.setName(json.optString("name", ""));
        role.setPhoto(json.optString("photo", ""));
        return role;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }
}
