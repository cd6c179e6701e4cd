/*
 * Serializable holder for one page of a poll. PollPagerAdapter builds one question page per group
 * and matches the group id against the questionId of stored answers to preselect one.
 */
package core.pelviria.polls;

import java.io.Serializable;
import java.util.ArrayList;

public class PollGroup implements Serializable {

    /**
     * Held by reference, so the getter returns the same list that was set, and edits through
     * either side change this group.
     */
    private ArrayList<PollItem> options;
    private String title;
    private int id;
    private boolean expanded;

    public ArrayList<PollItem> getOptions() {
        return options;
    }

    public void setOptions(ArrayList<PollItem> options) {
        this.options = options;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCaption(String caption) {}

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

}
