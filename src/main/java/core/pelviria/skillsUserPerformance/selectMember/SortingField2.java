/*
 * Carries one sort choice of the sorting dialog, passed around as a Serializable: the server key,
 * its current order and the label shown.
 */
package core.pelviria.skillsUserPerformance.selectMember;

import java.io.Serializable;

/**
 * One field of the sorting dialog; order is 1 ascending, 0 descending, -1 not sorted by it.
 */
public class SortingField2 implements Serializable {
    public final String key;
    public final int order;
    public final String title;

    public SortingField2(String key, int order, String title) {
        this.key = key;
        this.order = order;
        this.title = title;
    }
}
