/*
 * Serializable key and value string pair; setNote accepts a note but keeps nothing, so only key
 * and value can be read back.
 */
package core.pelviria.profile;

import java.io.Serializable;

public class ProfileAttribute implements Serializable {
    private String key,value;

    public String getValue() {
        return value;
    }

    public String getKey() {
        return key;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setNote(String note) {
        // Ignored
    }
}
