/*
 * Holds a wall item's icon URL, message, date and count, plus a URL and publication target, with
 * the id inherited from WallItemBase.
 */
package core.pelviria.wall;

public class WallItemExtras extends WallItemBase {

    private String iconUrl;
    private String message;
    private String date;
    /**
     * count starts at 0 and the strings at null until their setters run.
     */
    private int count;

    /**
     * Returns exactly what setCount stored; no range is enforced, so negative values pass through.
     */
    public int getCount() {
        return count;
    }

    public String getMessage() {
        return message;
    }

    public String getDate() {
        return date;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setExtra(String coins) { }

    public void setCount(int count) {
        this.count = count;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setExtraTag(String coins) { }

    // The course's link and where it was published, as the wall parser reads them.
    private String url;
    private String publishedTo;

    public void setUrl(String url) {
        this.url = url;
    }

    public void setPublishedTo(String publishedTo) {
        this.publishedTo = publishedTo;
    }
}
