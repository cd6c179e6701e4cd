/*
 * Holds one selectable image of an album: its file path, its name and a selected flag that the
 * picker toggles.
 */
package core.pelviria.profile;

import java.io.Serializable;

/**
 * One device image in the gallery picker, and whether it is selected.
 */
public class AlbumPhoto implements Serializable {

    private final String path;
    private final String name;
    /**
     * The only field that can change; path and name are fixed when the object is built.
     */
    private boolean selected;

    /**
     * The caption and order arguments are not kept; the picker shows only path and selection.
     */
    AlbumPhoto(String path, String name, String caption, int order, boolean selected) {
        this.path = path;
        this.name = name;
        this.selected = selected;
    }

    public String getPath() { return path; }
    public String getName() { return name; }
    public boolean isSelected() { return selected; }
    public void setSelected(boolean selected) { this.selected = selected; }
}
