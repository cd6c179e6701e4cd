/*
 * Pairs a filter id with a display title; Serializable so a chosen filter can be passed in a
 * Bundle. The constructor sets both fields, and the setters can change them later.
 */
package core.pelviria.wall;

import java.io.Serializable;

/**
 * The wall filter chosen in WallFilterDialog: its id (0 all, 1 user-generated, 2 pending approval, 3 scheduled) and its title.
 */
public class WallFilter implements Serializable {
    private int id;
    private String title;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public WallFilter(int id, String title) {
        this.id = id;
        this.title = title;
    }
}
