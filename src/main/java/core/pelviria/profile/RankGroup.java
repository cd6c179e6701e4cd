/*
 * Serializable holder for one ranking group: a label, an image value and the list of its ranks,
 * set and read through plain accessors.
 */
package core.pelviria.profile;

import java.io.Serializable;
import java.util.List;

/**
 * One ranking group of the profile: label, icon and its ranks.
 */
public class RankGroup implements Serializable {

    private String label;
    private String image;
    private List<ProficiencyInfo> ranks;

    public String getLabel() { return label; }
    public void setLabel(String label) { this.label = label; }
    public String getImage() { return image; }
    public void setImage(String image) { this.image = image; }
    public List<ProficiencyInfo> getRanks() { return ranks; }
    /**
     * The list is stored as given, not copied, so later changes by the caller show here. It stays
     * null until this is called.
     */
    public void setRanks(List<ProficiencyInfo> ranks) { this.ranks = ranks; }
}
