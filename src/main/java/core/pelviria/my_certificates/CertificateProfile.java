package core.pelviria.my_certificates;

public class CertificateProfile {
}
