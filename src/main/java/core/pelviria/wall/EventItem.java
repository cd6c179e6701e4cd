/*
 * Holds a published item's title, description, thumbnail and academy id, set through setters and
 * read through getters; getImageUrl returns the thumbnail URL. The academy id is an int here,
 * unlike PollElement's text one, and stays 0 until set.
 */
package core.pelviria.wall;

/**
 * A group published in a post, opened by its id and academy id.
 */
public class EventItem extends WallItemBase {
    private String title;
    private String description;
    private String thumb;
    private int academyId;
    private String publishedTo;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImageUrl() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public int getAcademyId() {
        return academyId;
    }

    public void setAcademyId(int academyId) {
        this.academyId = academyId;
    }

    public void setPublishedTo(String publishedTo) {
        this.publishedTo = publishedTo;
    }
}
