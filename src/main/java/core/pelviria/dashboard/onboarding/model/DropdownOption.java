/*
 * Holds one dropdown choice, an integer value and its label, which are set once in the constructor
 * and only read through getters.
 */
package core.pelviria.dashboard.onboarding.model;

import java.io.Serializable;

/**
 * One choice of a filter dropdown: the value sent to the server and the label shown.
 */
public class DropdownOption implements Serializable {

    private int value;
    private String label;

    public DropdownOption(int value, String label) {
        this.value = value;
        this.label = label;
    }

    public int getValue() {
        return this.value;
    }

    public String getLabel() {
        return this.label;
    }
}
