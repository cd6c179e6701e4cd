package core.pelviria.profile;

import java.io.Serializable;

public class CustomFieldValue implements Serializable {
}
