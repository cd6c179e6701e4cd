/*
 * Holds a wall entry's text parts (title, subtitle, body, footer), an optional link with its text,
 * a pinned flag, and the library-element fields further down, all filled through setters. It
 * inherits its id from WallItemBase and is serializable through it.
 */
package core.pelviria.wall;

public class WallItemDetails extends WallItemBase {

    private String title;
    private String subtitle;
    private String body;
    private String footer;
    private String link;
    private String linkText;
    /**
     * pinned defaults to false, so an item is unpinned unless setPinned(true) is called.
     */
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

    public void setCategory(String category) { }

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

    // A shared library element: its type ("file", "pelviriaVideo", "youtube", ...), links, thumbnail
    // and icon class, as the wall parser reads them. A mobile url means it plays in the app.
    private int elementId;
    private String description;
    private String provider;
    private String elementType;
    private String url;
    private String thumb;
    private boolean usesMobileUrl;
    private String viewClass;

    public void setElementId(int elementId) {
        this.elementId = elementId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    /**
     * Getter and setter names differ here: getType reads what setElementType stores, and likewise
     * getThumbUrl pairs with setThumb, isPlayable with setUsesMobileUrl and getIcon with
     * setViewClass.
     */
    public String getType() {
        return elementType;
    }

    public void setElementType(String elementType) {
        this.elementType = elementType;
    }

    /**
     * url and link are separate fields; getUrl returns only what setUrl stored, not the value
     * given to setLink.
     */
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getThumbUrl() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    /**
     * Returns the stored usesMobileUrl flag unchanged; it is false unless setUsesMobileUrl(true)
     * was called.
     */
    public boolean isPlayable() {
        return usesMobileUrl;
    }

    public void setUsesMobileUrl(boolean usesMobileUrl) {
        this.usesMobileUrl = usesMobileUrl;
    }

    /**
     * Returns the value given to setViewClass, or null if it was never set.
     */
    public String getIcon() {
        return viewClass;
    }

    public void setViewClass(String viewClass) {
        this.viewClass = viewClass;
    }
}
