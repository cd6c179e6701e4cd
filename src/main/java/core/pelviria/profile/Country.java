package core.pelviria.profile;

import java.io.Serializable;

public class Country implements Serializable {
}
