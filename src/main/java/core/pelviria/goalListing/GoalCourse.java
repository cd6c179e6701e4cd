/*
 * Holds one course parsed from JSON; the About tab shows its title and image and opens it by id.
 */
package core.pelviria.goalListing;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * A course attached to a goal, or offered for attaching.
 */
public class GoalCourse implements Serializable {

    private String id, courseId, title, image;
    private boolean deletable;

    /**
     * Missing fields default to empty strings or false.
     */
    public static GoalCourse fromJson(JSONObject json) {
        GoalCourse course = new GoalCourse();
        course.id = json.optString("id", "");
        // Falls back to the id when courseId is missing, so a payload with only "id": "7" gives
        // "7" for both.
        course.courseId = json.optString("courseId", course.id);
        course.title = json.optString("title", "");
        course.image = json.optString("image", "");
        // Read from the "canDelete" key; false unless the server sends true.
        course.deletable = json.optBoolean("canDelete", false);
        return course;
    }

    public String getId() {
        return id;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public boolean isDeletable() {
        return deletable;
    }
}
