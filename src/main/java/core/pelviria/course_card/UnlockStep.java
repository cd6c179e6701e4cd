/*
 * Immutable pair of a step id and a step type string, both set once in the constructor and only
 * read back afterwards.
 */
package core.pelviria.course_card;

import java.io.Serializable;

/**
 * A course step that a finished attempt has unlocked: its id and step type.
 */
public class UnlockStep implements Serializable {

    private int stepId;
    private String type;

    public UnlockStep(int stepId, String type) {
        this.stepId = stepId;
        this.type = type;
    }

    public int getStepId() {
        return stepId;
    }

    public String getType() {
        return type;
    }
}
