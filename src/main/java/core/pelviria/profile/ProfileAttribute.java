package core.pelviria.profile;

import java.io.Serializable;

/**
 * A key/value pair. Notes are accepted but never stored.
 */
public class ProfileAttribute implements Serializable {
    private String key,value;

    public String getValue() {
        return value;
    }

    public String getKey() {
        return key;
    }

    public void setValue(String d) {
        this.value = d;
    }

    public void setKey(String s) {
        this.key = s;
    }

    public void setNote(String s) {
        // Ignored
    }
}
