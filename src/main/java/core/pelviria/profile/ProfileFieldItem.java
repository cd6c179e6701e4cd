/*
 * A serializable bean describing one form field: label, name, type, value, default value, hint,
 * key, id and a required flag. Getters return values as stored, except getName, which normalises
 * whitespace. Nothing here applies the default value or enforces the required flag.
 */
package core.pelviria.profile;

import java.io.Serializable;

public class ProfileFieldItem implements Serializable {

    private String label;
    private String name;
    private String type;
    private String value;
    private boolean required;
    private String id;
    private String defaultValue;
    private String hint;
    private String key;

    public String getName() {
        // Collapses each run of whitespace, including tabs and newlines, into one space, so "First
        // \n name" becomes "First name". Whitespace at either end becomes a single space rather
        // than being removed. A null name throws NullPointerException.
        return name.replaceAll("\\s+"," ");
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public String getType() {
        return type;
    }




    public String getValue() {
        return value;
    }

    public String getHint() {
        return hint;
    }



    public String getKey() {
        return key;
    }

    public String getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public boolean isRequired() {
        return required;
    }


    public void setName(String name) {
        this.name = name;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }


    public void setKey(String key) {
        this.key = key;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLabel(String label) {
        this.label = label;

    }

    // Does nothing; the value is not kept.
    public void setIgnoredValue(String value) {}
}
