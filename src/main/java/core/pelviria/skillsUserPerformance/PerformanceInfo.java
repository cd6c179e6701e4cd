/*
 * Carries one score row for a user's performance view: which job or skill, its name, its value and
 * how to show that value. All fields are final and set once in the constructor.
 */
package core.pelviria.skillsUserPerformance;

import java.io.Serializable;

/**
 * The score of one job or skill (metric); a value of -1 means no score yet.
 */
public class PerformanceInfo implements Serializable {
    public final int id;
    public final String name;
    public final int value;
    public final boolean isJob;
    /**
     * Tells the view whether to show the value as a percentage.
     */
    public final boolean isPercentage;

    public PerformanceInfo(int id, String name, int value, boolean isJob, boolean isPercentage) {
        this.id = id;
        this.name = name;
        this.value = value;
        this.isJob = isJob;
        this.isPercentage = isPercentage;
    }
}
