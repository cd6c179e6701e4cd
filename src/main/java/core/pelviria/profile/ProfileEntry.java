/*
 * Serializable holder of a whole-number value and a text label; setRank accepts a rank but stores
 * nothing, so no getter returns it.
 */
package core.pelviria.profile;

import java.io.Serializable;

public class ProfileEntry implements Serializable {
    private int value;
    private String label;


    public int getValue() {
        return value;
    }

    public String getLabel() {
        return label;
    }

    public void setValue(int v) {
        value = v;
    }

    public void setLabel(String s) {
        label = s;
    }

    public void setRank(int i) {
        // Ignored
    }
}
