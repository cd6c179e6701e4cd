/*
 * A serializable display item for a profile list, with title, subtitle, image URL, points and an
 * enabled flag set at construction. Order, count and selected start at 0 and false and change only
 * through their setters; title, subtitle and points have no setters.
 */
package core.pelviria.profile;

import java.io.Serializable;

public class ProfileItem implements Serializable {
    private String title, subtitle, imageUrl;
    /**
     * Neither order nor count is checked, so any int, including negatives, can be stored.
     */
    private int order, count;
    private boolean selected, enabled;
    private long points;

    public ProfileItem(String title, String subtitle, String imageUrl,long points,boolean enabled) {
        this.title = title;
        this.subtitle = subtitle;
        this.imageUrl = imageUrl;
        this.points=points;
        this.enabled=enabled;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    public int getOrder() {
        return order;
    }

    public long getPoints() { return points; }

    public int getCount() {
        return count;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isEnabled(){return enabled;}

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setEnabled(boolean enabled) { this.enabled = enabled; }

    public void setCount(int count) {
        this.count = count;
    }
}
