/*
 * Serializable value holding one activity slot: its position, its completed and delayed flags and
 * a status code. The constructor also passes status == 3 to setSpansMonths. All four stored values
 * are fixed once constructed and are exposed only through getters.
 */
package core.pelviria.dashboard.onboarding.model;

import java.io.Serializable;

public class ActivitySlot implements Serializable {

    private int position;
    private boolean completed;
    private boolean delayed;

    private int status;

    public ActivitySlot(int timeUnit, int activitiesPerUnit, int position, boolean completed, boolean delayed, int status) {
        this.position = position;
        this.completed = completed;
        this.delayed = delayed;
        this.status = status;
        this.setSpansMonths(status == 3);
    }

    public void setVisible(boolean visible) {
    }
    public void setActive(boolean active) {
    }

    public int getPosition() {
        return this.position;
    }

    public boolean isCompleted() {
        return this.completed;
    }

    public boolean isDelayed() {
        return this.delayed;
    }

    public void setSpansMonths(Boolean spansMonths) {
    }

    public int getStatus() {
        return this.status;
    }

}
