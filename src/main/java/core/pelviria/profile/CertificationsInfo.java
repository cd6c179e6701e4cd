package core.pelviria.profile;

import java.io.Serializable;

public class CertificationsInfo implements Serializable {
}
