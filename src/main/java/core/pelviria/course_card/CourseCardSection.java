/*
 * Holds one course card section: its list of unlock steps, plus the selected, expanded and index
 * state used to display it.
 */
package core.pelviria.course_card;

import java.util.List;

public class CourseCardSection extends CourseSectionBase {

    private List<UnlockStep> items;
    private boolean selected;
    private boolean expanded;
    private int index;

    @Override
    public void setUnlockSteps(List<UnlockStep> child) {
        // The list is stored as given, not copied, so later changes through the caller's reference
        // show up here.
        this.items = child;
    }

    @Override
    public List<UnlockStep> getUnlockSteps() {
        return items;
    }

    public boolean getSelected(){
        return selected;
    }

    public int getIndex(){
        return index;
    }

    public boolean getExpanded(){
        return expanded;
    }

    public void setSelected(boolean selected){
        this.selected = selected;
    }

    public void setExpanded(boolean expanded){
        this.expanded = expanded;
    }

    public void setIndex(int index){
        this.index = index;
    }
}
