package core.pelviria.profile;

import java.io.Serializable;

public class RankGroup implements Serializable {
}
