package core.pelviria.wall;

/**
 * Text content of a wall item: title, subtitle, body, footer, an optional link and a pinned flag.
 */
public class WallItemDetails extends WallItemBase {

    private String title;
    private String subtitle;
    private String body;
    private String footer;
    private String link;
    private String linkText;
    private boolean pinned;

    public String getSubtitle() {
        return subtitle;
    }

    public String getLinkText() {
        return linkText;
    }

    public String getLink() {
        return link;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public String getFooter() {
        return footer;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setLinkText(String linkText) {
        this.linkText = linkText;
    }

    /**
     * Accepts a value and stores nothing, so a category set here cannot be read back.
     */
    public void setCategory(String category) { }

    /**
     * Accepts a sort order and stores nothing.
     */
    public void setSortOrder(int sortOrder) { }

    public void setLink(String link) {
        this.link = link;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setFooter(String footer) {
        this.footer = footer;
    }

    public void setPinned(boolean pinned) { this.pinned = pinned; }

    public boolean isPinned() { return pinned; }

}
