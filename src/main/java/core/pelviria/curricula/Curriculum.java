/*
 * Holds one curriculum as a serializable bean: header text, counts, state flags, a due time and
 * its steps with separate current-step and next-step references. Callers fill it through setters
 * and read it through getters, and several fields have setters with no matching getter. Equality
 * and hashing rest on id alone. The steps list is held by reference, so setSteps or setStepList,
 * addStep and getSteps all act on the same list object the caller passed or received.
 */
package core.pelviria.curricula;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Serializing an instance also serializes the steps list and the step references, so
 * CurriculumStep must stay Serializable or writing the object fails.
 */
public class Curriculum implements Serializable {

    private int id;
    private String title;
    private String imageUrl;
    /**
     * Read two ways: toString prints 1 as multilanguage and anything else as multicourse, while
     * EnrolledCurriculumFragment prints 0 as course and anything else as language, so a value of 2
     * shows as multicourse here but as language in the fragment.
     */
    private int settings;
    /**
     * Kept as a float; EnrolledCurriculumFragment truncates it to an int before scaling it onto a
     * progress bar with a maximum of 1000, so 45.9 becomes 45 and fills 450 of 1000.
     */
    private float progress;
    private int categoryId;
    private String categoryName;
    private String description;
    private String instructorName;
    private int durationMinutes;
    private int courseCount;
    private int liveCount;
    private boolean hasCourses;
    private boolean hasMenu;
    private boolean hasInClass;
    private boolean hasPrerequisites;
    private boolean prerequisitesMet;
    private boolean open;
    private boolean published;
    private boolean required;
    private boolean enrolled;
    private boolean restricted;
    private boolean locked;
    private boolean expired;
    /**
     * EnrolledCurriculumFragment shows a due date only when this is above zero, truncating it to a
     * long and then multiplying by 1000 before formatting, so 12.9 is formatted from 12000.
     */
    private double dueTimestamp;
    /**
     * Starts as an empty list so addStep and getSteps work before any setter runs; passing null to
     * setSteps or setStepList makes addStep throw NullPointerException and getSteps return null.
     */
    private List<CurriculumStep> steps = new ArrayList<>();
    /**
     * currentStep and nextStep are set independently of steps; nothing in this class checks that
     * they belong to the list.
     */
    private CurriculumStep currentStep;
    private CurriculumStep nextStep;
    /**
     * Set by callers once steps are filled; EnrolledCurriculumFragment's course counting returns 0
     * while this is false, whatever the list holds.
     */
    private boolean stepsLoaded;
    private int instructorId;
    private String instructorAbout;
    private boolean hasPermissions;
    private boolean canManage;
    private boolean mandatory;
    private boolean hasMore;
    private boolean hasPolls;
    private CurriculumStep eventsSection;
    private CurriculumStep pollsSection;

    public boolean isPrerequisitesMet() {
        return prerequisitesMet;
    }

    public boolean isEnrolled() {
        return enrolled;
    }

    public boolean hasMenu() {
        return hasMenu;
    }

    public boolean isOpen() {
        return open;
    }

    public boolean isRestricted() {
        return restricted;
    }

    public boolean isExpired() {
        return expired;
    }

    public boolean hasPrerequisites() {
        return hasPrerequisites;
    }

    public boolean isRequired() {
        return required;
    }

    public boolean isPublished() {
        return published;
    }

    public void setPrerequisitesMet(boolean prerequisitesMet) {
        this.prerequisitesMet = prerequisitesMet;
    }

    public void setHasCourses(boolean hasCourses) {
        this.hasCourses = hasCourses;
    }

    public void setEnrolled(boolean enrolled) {
        this.enrolled = enrolled;
    }

    public void setHasMenu(boolean hasMenu) {
        this.hasMenu = hasMenu;
    }

    public void setHasInClass(boolean hasInClass) {
        this.hasInClass = hasInClass;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDueTimestamp(double dueTimestamp) { this.dueTimestamp = dueTimestamp; }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public boolean hasCourses() {
        return hasCourses;
    }

    public boolean hasInClass() {
        return hasInClass;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getDescription() {
        return description;
    }

    public double getDueTimestamp() { return dueTimestamp; }

    public boolean isStepsLoaded() {
        return stepsLoaded;
    }

    public void setDurationMinutes(int durationMinutes) {
        this.durationMinutes = durationMinutes;
    }

    public void setCourseCount(int courseCount) {
        this.courseCount = courseCount;
    }

    public void setRestricted(boolean restricted) {
        this.restricted = restricted;
    }

    public void setDeprecatedToggle(boolean showTitlesOnly) {}

    public void setDeprecatedLabel(String label) {}

    public void setDeprecatedFlag(boolean deprecated) {}

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setNextStep(CurriculumStep next) {
        this.nextStep = next;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /**
     * Appends to whatever list is currently held, including one a caller passed to setSteps, and
     * accepts duplicates.
     */
    public void addStep(CurriculumStep step) {
        steps.add(step);
    }

    public void setImageUrl(String url) {
        imageUrl = url;
    }

    /**
     * Stores the caller's list itself, so later changes on either side are seen by both.
     */
    public void setSteps(List<CurriculumStep> steps) {
        this.steps = steps;
    }

    /**
     * Returns the live list, not a copy; EnrolledCurriculumFragment hands it straight to its
     * adapter and tests it for emptiness.
     */
    public List<CurriculumStep> getSteps() {
        return this.steps;
    }

    public void setHasPrerequisites(boolean hasPrerequisites) {
        this.hasPrerequisites = hasPrerequisites;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public void setPublished(boolean published) {
        this.published = published;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSettings(int settings) {
        this.settings = settings;
    }

    public float getProgress() {
        return progress;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setCurrentStep(CurriculumStep currentStep) {
        this.currentStep = currentStep;
    }

    public CurriculumStep getNextStep() {
        return nextStep;
    }

    public CurriculumStep getCurrentStep() {
        return currentStep;
    }

    public int getSettings() {
        return settings;
    }

    @Override
    public String toString() {
        // Prints only seven fields: id, title, image URL, settings as a word, progress, category
        // id and category name.
        return "S_Curriculum [" +
                "\n\tid:" + id +
                "\n\ttitle:" + title +
                "\n\timage:" + imageUrl +
                "\n\tsettings:" + (settings == 1 ? "multilanguage" : "multicourse") +
                "\n\tprogress:" + progress +
                "\n\tcategoryId:" + categoryId +
                "\n\tcategoryString:" + categoryName +
                "\n]";
    }

    public void setStepsLoaded(boolean stepsLoaded) {
        this.stepsLoaded = stepsLoaded;
    }

    /**
     * Same effect as setSteps: the given list replaces the current one by reference.
     */
    public void setStepList(List<CurriculumStep> stepList) {
        this.steps = stepList;
    }

    public void setInstructorName(String instructorName) {
        this.instructorName = instructorName;
    }

    public String getInstructorName() {
        return instructorName;
    }

    public int getDurationMinutes() {
        return durationMinutes;
    }

    public int getLiveCount() {
        return liveCount;
    }

    public void setLiveCount(int liveCount) {
        this.liveCount = liveCount;
    }

    public int getCourseCount() {
        return courseCount;
    }

    /**
     * Two instances are equal when their ids match, whatever their other fields; the exact class
     * check means a subclass instance never equals a Curriculum. Since id defaults to 0, instances
     * whose id was never set all equal each other.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || Curriculum.class != o.getClass())
            return false;

        Curriculum that = (Curriculum) o;

        return id == that.id;
    }

    @Override
    public int hashCode() {

        return Objects.hash(id);
    }


    public void setExpired(boolean expired) {
        this.expired = expired;
    }

    public void setInstructorId(int instructorId) { this.instructorId = instructorId; }

    public void setInstructorAbout(String instructorAbout) { this.instructorAbout = instructorAbout; }

    public void setHasPermissions(boolean hasPermissions) { this.hasPermissions = hasPermissions; }

    public void setCanManage(boolean canManage) { this.canManage = canManage; }

    public void setMandatory(boolean mandatory) { this.mandatory = mandatory; }

    public void setHasMore(boolean hasMore) { this.hasMore = hasMore; }

    public void setHasPolls(boolean hasPolls) { this.hasPolls = hasPolls; }

    public void setEventsSection(CurriculumStep eventsSection) { this.eventsSection = eventsSection; }

    public void setPollsSection(CurriculumStep pollsSection) { this.pollsSection = pollsSection; }
}
