package core.pelviria.profile;

import java.io.Serializable;

public class ImageAlbum implements Serializable {
}
