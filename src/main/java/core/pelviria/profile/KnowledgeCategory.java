package core.pelviria.profile;

import java.io.Serializable;

public class KnowledgeCategory implements Serializable {
}
