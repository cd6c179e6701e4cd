/*
 * A serializable holder for a list of Language levels, a list of LanguageLevel rewards and an
 * enabled flag, each read and replaced through plain getters and setters; the lists are kept by
 * reference.
 */
package core.pelviria.profile;

import java.io.Serializable;
import java.util.List;

public class BadgeLevels implements Serializable {
    private List<Language> levels;
    private List<LanguageLevel> rewards;
    private boolean enabled;


    public boolean isEnabled() { return enabled; }

    public List<Language> getLevels() { return levels; }

    public List<LanguageLevel> getRewards() { return rewards; }

    public void setEnabled(boolean enabled) { this.enabled = enabled; }

    public void setLevels(List<Language> levels) { this.levels = levels; }

    public void setRewards(List<LanguageLevel> rewards) { this.rewards = rewards; }

    public void setTier(int tier) {
    }
}
