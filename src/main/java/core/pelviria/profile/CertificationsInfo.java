/*
 * Carries one page of certification items plus a paging flag, which hasMore reports.
 */
package core.pelviria.profile;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One page of certifications, and whether more pages follow.
 */
public class CertificationsInfo implements Serializable {

    /**
     * Starts as an empty list, so getCertifications returns a list even before any setter runs.
     */
    private ArrayList<ProfileFieldItem> certifications = new ArrayList<>();
    private boolean paging;

    public ArrayList<ProfileFieldItem> getCertifications() { return certifications; }
    public void setCertifications(ArrayList<ProfileFieldItem> certifications) { this.certifications = certifications; }
    public boolean hasMore() { return paging; }
    public void setPaging(boolean paging) { this.paging = paging; }
}
