/*
 * Groups AlbumPhoto items under a folder name; the name is set once and photos are appended in
 * order.
 */
package core.pelviria.profile;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One folder of device images in the gallery picker.
 */
public class ImageAlbum implements Serializable {

    private final String name;
    /**
     * Final and created empty; getPhotos returns this same list, so callers can change it.
     */
    private final ArrayList<AlbumPhoto> photos = new ArrayList<>();

    ImageAlbum(String name) {
        this.name = name;
    }

    public String getName() { return name; }
    public ArrayList<AlbumPhoto> getPhotos() { return photos; }
    /**
     * An index outside 0 to size minus 1 throws IndexOutOfBoundsException.
     */
    public AlbumPhoto getPhoto(int index) { return photos.get(index); }
    void addPhoto(AlbumPhoto photo) { photos.add(photo); }
}
