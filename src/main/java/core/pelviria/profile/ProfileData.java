package core.pelviria.profile;

import java.io.Serializable;

public class ProfileData implements Serializable {
}
