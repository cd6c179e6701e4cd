/*
 * Mutable holder pairing a link with its title; both start null and change only through the
 * setters.
 */
package core.pelviria.content_library;

public class ContentMeta {
    private String link;
    private String title;

    public String getLink() {
        return link;
    }

    public String getTitle() {
        return title;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
