/*
 * A serializable bean holding one field's position, label, value, type and hint, with plain
 * getters and setters. Nothing is validated or defaulted: each string stays null and position
 * stays 0 until its setter runs. Each member is a String or int, so every instance stays
 * serializable.
 */
package core.pelviria.profile;

import java.io.Serializable;

public class ProfileFieldDefinition implements Serializable {
    private int position;
    private String label;
    private String value;
    private String type;
    private String hint;

    public String getHint() {
        return hint;
    }

    public String getLabel() {
        return label;
    }

    public int getPosition() {
        return position;
    }

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
