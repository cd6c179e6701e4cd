/*
 * Holds one entry of a selectable list, extending LectureItem with a label, enabled and visible
 * flags, an event type, and bundle and registration flags. The id and lock accessors inherited
 * from LectureItem are overridden to use this class's own fields. getId and setId go through
 * count, and isLocked and setLocked go through checked.
 */
package core.pelviria.course_card;

public class SelectableItem extends LectureItem {
    /** 1 for a live session, 0 for in-class training. */
    private int eventType;
    private boolean partOfBundle;
    private boolean registered;
    private String label;
    private boolean enabled;
    private boolean visible;
    /**
     * Stores the item's id through the overridden getId and setId.
     */
    private int count;
    /**
     * Stores the locked state through the overridden isLocked and setLocked.
     */
    private boolean checked;
    private int position2;


    public String getLabel() {
        return label;
    }

    public int getPosition2() {
        return position2;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setHighlighted(boolean checked) {
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setPosition2(int position2) {
        this.position2 = position2;
    }

    /**
     * Returns count, so whatever setId stored comes back here. Example: setId(7) makes getId
     * return 7.
     */
    @Override
    public int getId() {
        return count;
    }

    /**
     * Returns checked, which only setLocked writes in this class.
     */
    @Override
    public boolean isLocked() {
        return checked;
    }

    @Override
    public void setLocked(boolean locked) {
        this.checked = locked;
    }

    @Override
    public void setId(int id) {
        this.count = id;
    }

    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public boolean isPartOfBundle() {
        return partOfBundle;
    }

    public void setPartOfBundle(boolean partOfBundle) {
        this.partOfBundle = partOfBundle;
    }

    public boolean isRegistered() {
        return registered;
    }

    public void setRegistered(boolean registered) {
        this.registered = registered;
    }
}
