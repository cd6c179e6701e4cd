/*
 * A step read from the server's configuration answer. After parsing, only count, position and
 * highlighted can change, and ConfigSummary.toJson sends back only id, type and count.
 */
package core.pelviria.course_card;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * One step in the steps configurator. Type 1 is a lecture, 2 an exam, 3 on-the-job training,
 * 4 an in-class event, 5 a live session and 6 a poll. count is the number of days after
 * enrollment before the step becomes available.
 */
public class CourseStep implements Serializable {

    private int id;
    private int type;
    private String title;
    private String subtitle;
    private String imageUrl;
    private int count;
    private int position;
    private boolean highlighted;

    /**
     * Missing keys become 0 or empty strings, so a step with no days is read as available from day
     * 0. position and highlighted are not read from JSON and start as 0 and false.
     */
    public static CourseStep fromJson(JSONObject jo) {
        CourseStep step = new CourseStep();
        step.id = jo.optInt("id");
        step.type = jo.optInt("type");
        step.title = jo.optString("title");
        step.subtitle = jo.optString("subtitle");
        // The JSON key is image, not imageUrl.
        step.imageUrl = jo.optString("image");
        // Stored as count but read, and later sent, under the days key.
        step.count = jo.optInt("days");
        return step;
    }

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getPosition() {
        return position;
    }

    /**
     * Not sent to the server; there, only the order of ConfigSummary's list counts.
     */
    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Set on a step whose days are fewer than an earlier step's.
     */
    public boolean isHighlighted() {
        return highlighted;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }
}
