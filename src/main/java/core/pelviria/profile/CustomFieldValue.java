/*
 * Serializable holder for one selectable value of a custom field: an id, a second uniqueId and the
 * display text.
 */
package core.pelviria.profile;

import java.io.Serializable;

/**
 * One possible value of a custom profile field.
 */
public class CustomFieldValue implements Serializable {

    /**
     * Fields that are never set stay at 0 and null.
     */
    private int id;
    private int uniqueId;
    private String value;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public int getUniqueId() { return uniqueId; }
    public void setUniqueId(int uniqueId) { this.uniqueId = uniqueId; }
    public String getValue() { return value; }
    public void setValue(String value) { this.value = value; }
}
