/*
 * Serializable holder for a section's type and one title string that three getters share.
 */
package core.pelviria.home_page;

import java.io.Serializable;

/**
 * One home page section as the server sends it: its type picks the section fragment, and its
 * title is the section header. Sections that keep their own "show more" title override getTitle,
 * so the header is read through getName or getHeaderText.
 */
public class HomeItem implements Serializable {
    private int type;
    private String title;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return title;
    }

    /**
     * setName and setTitle write the same field, so whichever runs last wins.
     */
    public void setName(String name) {
        this.title = name;
    }

    public String getHeaderText() {
        return title;
    }
}
