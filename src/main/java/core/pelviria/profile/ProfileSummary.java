/*
 * Serializable summary holding title, subtitle, description, enabled and published flags, a rank
 * and a list of CustomFieldValue sections, read and written through plain accessors with no
 * checks. The sections list is stored as passed and returned as the same reference, so a change
 * made through either side shows in the other. It stays null until setSections is called.
 */
package core.pelviria.profile;

import java.io.Serializable;
import java.util.List;

public class ProfileSummary implements Serializable {
    private String title, subtitle, description;
    private boolean enabled,published;
    private int rank;
    private List<CustomFieldValue> sections;

    public int getRank() {
        return rank;
    }

    public List<CustomFieldValue> getSections() {
        return sections;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getDescription() {
        return description;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isPublished() {
        return published;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setSections(List<CustomFieldValue> summarySections) {
        this.sections = summarySections;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setPublished(boolean enable) {
        this.published = enable;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
