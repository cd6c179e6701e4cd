package core.pelviria.profile;

import java.io.Serializable;

public class AlbumPhoto implements Serializable {
}
