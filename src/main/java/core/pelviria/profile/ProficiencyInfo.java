/*
 * A serializable bean with plain getters and setters for a title, key, level, order and maxValue.
 * No method checks level against maxValue or uses order, so each value is stored exactly as set,
 * and the ints default to 0 until a setter is called.
 */
package core.pelviria.profile;

import java.io.Serializable;

public class ProficiencyInfo  implements Serializable {

    private String title;
    private String key;
    private int level;
    private int order;
    private int maxValue;

    public String getTitle() {
        return title;
    }

    public String getKey() {
        return key;
    }

    public int getLevel() {
        return level;
    }

    public int getOrder() {
        return order;
    }

    public int getMaxValue() {
        return maxValue;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }


}
