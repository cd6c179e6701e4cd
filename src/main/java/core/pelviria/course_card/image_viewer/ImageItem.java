/*
 * Immutable holder of one image location, set once and read back by the viewer as a page's url.
 */
package core.pelviria.course_card.image_viewer;

import java.io.Serializable;

/**
 * One image to show in the image viewer: a url or a local file path.
 */
public class ImageItem implements Serializable {

    private final String url;

    public ImageItem(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
