package core.pelviria.profile;

import java.io.Serializable;

public class LanguageLevel implements Serializable {
}
