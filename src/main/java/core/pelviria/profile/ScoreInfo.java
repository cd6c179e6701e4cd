package core.pelviria.profile;

import java.io.Serializable;

public class ScoreInfo implements Serializable {
}
