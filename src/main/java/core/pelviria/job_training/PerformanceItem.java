/*
 * Plain holder filled through setters: id and name can be read back, while the order and creation
 * time can only be set.
 */
package core.pelviria.job_training;

import java.io.Serializable;

/**
 * One performance level a trainer can give a task, as the parser reads it from the training's
 * "performances" list; id 0 is the placeholder entry.
 */
public class PerformanceItem implements Serializable {
    /**
     * Every field keeps its Java default of 0 or null until the matching setter runs.
     */
    private int id;
    private String name;
    private int orderId;
    private long dateCreation;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public void setDateCreation(long dateCreation) {
        this.dateCreation = dateCreation;
    }
}
