/*
 * One rated area read from a JSON object. After parsing, only the rating and the comment can
 * change, through their setters.
 */
package core.pelviria.dashboard.performance_reviews.reviewCard.review.performanceAreas;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * One performance area of a review with the reviewer's rating (-1 when unrated) and comment.
 */
public class PerformanceArea implements Serializable {

    private int id;
    private String name;
    private int rating;
    private String comment;
    private boolean ratable;

    public static PerformanceArea fromJson(JSONObject json) {
        PerformanceArea area = new PerformanceArea();
        // A missing id gives 0, which is optInt's default. A missing name or comment gives an
        // empty string.
        area.id = json.optInt("id");
        area.name = json.optString("name", "");
        // When the key is absent, the rating is -1, which marks the area as unrated.
        area.rating = json.optInt("rating", -1);
        area.comment = json.optString("comment", "");
        // An area counts as ratable unless the JSON gives false.
        area.ratable = json.optBoolean("ratable", true);
        return area;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getRating() {
        return rating;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public boolean isRatable() {
        return ratable;
    }
}
