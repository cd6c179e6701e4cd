/*
 * Serializable profile record with title, type, label, several whole-number fields and a
 * visibility flag, filled and read through setters and getters. Position and index start at -1,
 * while level, score and count start at 0 and visible at false. setRank, setWeight, setNote and
 * setOffset accept values and store none of them.
 */
package core.pelviria.profile;

import java.io.Serializable;

public class ProfileRecord implements Serializable {
    private String title, type, label;
    /**
     * Because position and index default to -1, callers can test for -1 to tell a value never set
     * from a real 0.
     */
    private int position = -1, level, score,index = -1,count;
    private boolean visible;

    public int getIndex() {
        return index;
    }

    public int getCount() {
        return count;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public int getPosition() {
        return position;
    }

    public int getLevel() {
        return level;
    }

    public String getLabel() {
        return label;
    }

    public int getScore() {
        return score;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setVisible(boolean optBoolean) {
        this.visible = optBoolean;
    }

    public void setRank(int optInt) {
        // Ignored
    }

    public void setWeight(int optInt) {
        // Ignored
    }

    public void setNote(String optString) {
        // Ignored
    }

    public void setOffset(int i) {
        // Ignored
    }
}
