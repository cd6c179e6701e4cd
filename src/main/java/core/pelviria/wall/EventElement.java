/*
 * Holds an event's display data, filled through setters and read back through getters. getType
 * returns the event type and getImageUrl the thumbnail URL, so readers use those names rather than
 * the field names. Every field stays null, false or 0 until its setter runs.
 */
package core.pelviria.wall;

/**
 * An event or event bundle published in a post; type "ilt_event" marks an instructor-led event.
 */
public class EventElement extends WallItemBase {
    private String eventType;
    private String title;
    private String description;
    private boolean bundle;
    private String thumb;
    private int academyId;
    private String publishedTo;

    public String getType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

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

    /**
     * True for a bundle of events, false (the default) for a single event.
     */
    public boolean isBundle() {
        return bundle;
    }

    public void setBundle(boolean bundle) {
        this.bundle = bundle;
    }

    public String getImageUrl() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public void setAcademyId(int academyId) {
        this.academyId = academyId;
    }

    public void setPublishedTo(String publishedTo) {
        this.publishedTo = publishedTo;
    }
}
