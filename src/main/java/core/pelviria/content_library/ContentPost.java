package core.pelviria.content_library;

import core.pelviria.wall.WallComment;

/**
 * A comment on a library element, shown as a wall comment; its author and date setters ignore
 * their input. The flagged state marks a comment the user may delete.
 */
public class ContentPost extends WallComment {
    private String text;

    private boolean flagged;

    public ContentPost() {

    }

    /**
     * Does nothing, so the inherited author is never set through this object.
     */
    public void setAuthor(String author) {
    }

    public void setDate(String date) {
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public boolean isFlagged() { return flagged; }

    public void setFlagged(boolean flagged) { this.flagged = flagged; }

    // The author's id and the comment's link, as the parser reads them.
    private String userId;
    private String url;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
