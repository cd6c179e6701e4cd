/*
 * Carries a link's preview fields between the server reply and the post composer. Being
 * Serializable, it can travel in a Bundle or Intent. Every field is null until its setter runs,
 * including the photos list.
 */
package core.pelviria.wall;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The preview the server fetched for a link typed in a new post; its first photo is sent as the post's image.
 */
public class LinkPreview implements Serializable {
    private String canonical;
    private String host;
    private String description;
    private String title;
    private String link;
    private String provider;
    private ArrayList<String> photos;

    public void setCanonical(String canonical) {
        this.canonical = canonical;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    /**
     * Returns the stored list, not a copy, so it is null before setPhotos. A caller reading its
     * first entry needs a non-null, non-empty list.
     */
    public ArrayList<String> getImages() {
        return photos;
    }

    public void setPhotos(ArrayList<String> photos) {
        this.photos = photos;
    }
}
