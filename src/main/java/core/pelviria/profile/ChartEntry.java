package core.pelviria.profile;

import java.io.Serializable;

public class ChartEntry implements Serializable {
}
