package core.pelviria.profile;

import java.io.Serializable;

public class KnowledgeItem implements Serializable {
}
