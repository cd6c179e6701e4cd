/*
 * One numbered period of a profile timeline, with its time unit and a selected flag.
 * OnboardingProfile.buildPeriods creates these numbered from 1 and unselected.
 */
package core.pelviria.dashboard.onboarding.model;

import java.io.Serializable;

public class PeriodSlot implements Serializable {

    private int timeUnit;
    private int number;
    private boolean selected;

    public PeriodSlot(int number, boolean selected, int timeUnit) {
        this.number = number;
        this.selected = selected;
        this.timeUnit = timeUnit;
    }

    public int getNumber() {
        return this.number;
    }

    public int getTimeUnit() {
        return this.timeUnit;
    }

    public boolean isSelected() {
        return this.selected;
    }

    /**
     * The only mutable field; number and timeUnit are fixed at construction.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

}
