/*
 * Models one step of a curriculum: id, title, sort position and completed, required, locked and
 * hidden flags, plus three lists of courses, cards and Poll items. The lists start empty and are
 * only appended to, and their getters hand back the live lists, so callers that change them change
 * the step. addMembers is the only adder that filters duplicates.
 */
package core.pelviria.curricula;

import core.pelviria.Course;
import core.pelviria.course_card.Poll;
import core.pelviria.course_card.SelectableItem;

import java.io.Serializable;
import java.util.ArrayList;

public class CurriculumStep implements Serializable {

    /**
     * Declared static but not final, so reassigning either value changes it for every class that
     * reads it.
     */
    public static int TYPE_SINGLE = 1;
    public static int TYPE_MULTI = 2;

    private int id;
    private String title;
    private int sortOrder;
    private boolean required;
    private boolean completed;
    private boolean locked;
    private boolean hidden;
    private ArrayList<Course> members = new ArrayList<>();
    private ArrayList<SelectableItem> cards = new ArrayList<>();
    private ArrayList<Poll> courseItems = new ArrayList<>();

    /**
     * Skips any course already present according to Course.equals, and since each added course
     * joins the list before the next check, repeats inside the argument are dropped too: adding
     * [a, b, a] to an empty step leaves [a, b].
     */
    public void addMembers(ArrayList<Course> members) {
        for (Course m : members) {
            if (!this.members.contains(m)) {
                this.members.add(m);
            }
        }
    }

    /**
     * Unlike addMembers, appends without a duplicate check.
     */
    public void addCard(SelectableItem card) {
        cards.add(card);
    }

    public void addCourseItem(Poll courseItem) {
        courseItems.add(courseItem);
    }

    /**
     * The live list is returned, so callers that add or remove courses change this step directly.
     */
    public ArrayList<Course> getMembers() {
        return members;
    }

    public ArrayList<SelectableItem> getCards() {
        return cards;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public ArrayList<Poll> getCourseItems() {
        return courseItems;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public boolean isCompleted() {
        return completed;
    }

    public boolean isRequired() {
        return required;
    }

    public boolean isLocked() {
        return locked;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }
}
