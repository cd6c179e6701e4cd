/*
 * Holds a status post's text plus an attached link's data: its type, title, description, URL and
 * thumbnail. It also holds a flag to hide that thumbnail and a list of WallImage. getType returns
 * the element type and isImageHidden the noThumb flag. The flag is false until set, so a thumbnail
 * shows unless told otherwise.
 */
package core.pelviria.wall;

import java.util.ArrayList;

/**
 * A status element of a post: text, an optional link (type youtube, vimeo or other) with its thumbnail, and images.
 */
public class StatusElement extends WallItemBase {
    private String status;
    private String elementType;
    private String title;
    private boolean noThumb;
    private String thumb;
    private String description;
    private String url;
    private ArrayList<WallImage> images;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getType() {
        return elementType;
    }

    public void setElementType(String elementType) {
        this.elementType = elementType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isImageHidden() {
        return noThumb;
    }

    public void setNoThumb(boolean noThumb) {
        this.noThumb = noThumb;
    }

    public String getImageUrl() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Returns the stored list itself, which is null when no images were set.
     */
    public ArrayList<WallImage> getImages() {
        return images;
    }

    public void setImages(ArrayList<WallImage> images) {
        this.images = images;
    }
}
