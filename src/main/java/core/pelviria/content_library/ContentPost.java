package core.pelviria.content_library;

import core.pelviria.wall.WallComment;

/**
 * A wall comment whose author and date setters ignore their input. Only the text and the flagged
 * state are stored.
 */
public class ContentPost extends WallComment {
    private String text;

    private boolean flagged;

    public ContentPost() {

    }

    /**
     * Does nothing, so the inherited author is never set through this object.
     */
    @Override
    public void setAuthor(String author) {
    }

    @Override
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
}
