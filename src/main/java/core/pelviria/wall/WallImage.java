/*
 * Holds an image's file name, its size and the URLs of the full image and its thumbnail. getUrl
 * returns the original image URL and getThumbUrl the thumbnail URL. Serializable so a list of
 * images can be handed to another screen in a Bundle; fields stay null until set.
 */
package core.pelviria.wall;

import java.io.Serializable;

/**
 * An image of a status post, in its original and thumbnail forms.
 */
public class WallImage implements Serializable {
    private String filename;
    private String original;
    private String size;
    private String thumbUrl;
    private String thumbOriginal;

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getUrl() {
        return original;
    }

    public void setOriginal(String original) {
        this.original = original;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public void setThumbOriginal(String thumbOriginal) {
        this.thumbOriginal = thumbOriginal;
    }
}
