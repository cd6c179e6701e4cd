/*
 * Serializable state for one poll, held by the poll screens. PollPagerAdapter reads groups for its
 * page count and content, and reads filters for stored answers matched to groups by questionId.
 * Fields are plain mutable values with no checks, so a list handed to setGroups or setFilters is
 * the same one read later.
 */
package core.pelviria.polls;

import core.pelviria.course_card.CourseCardSection;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Holds all the information for an active poll.
 */
public class PollSession implements Serializable {

    private boolean initialized;
    /**
     * Pages follow this list's order, and the pager's page count reads it without a null check.
     */
    private ArrayList<PollGroup> groups;
    /**
     * May be null; PollPagerAdapter then treats every group as unanswered.
     */
    private Answers filters;
    private int pollId;
    private String description;
    private String name;
    private int filterType;
    /**
     * Must be serializable, like Answers, for the whole session to serialize.
     */
    private CourseCardSection courseCard;
    private boolean statsVisible;
    private boolean canViewStats;
    private boolean locked;
    private int selectedPosition;

    public CourseCardSection getCourseCard() {
        return courseCard;
    }

    public void setCourseCard(CourseCardSection courseCard) {
        this.courseCard = courseCard;
    }

    public boolean isCanViewStats() {
        return canViewStats;
    }

    public void setCanViewStats(boolean canViewStats) {
        this.canViewStats = canViewStats;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isStatsVisible() {
        return statsVisible;
    }

    public void setStatsVisible(boolean statsVisible) {
        this.statsVisible = statsVisible;
    }


    public void setAutoAdvance(boolean autoAdvance) {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


    public void setPageOffset(int pageOffset) {
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public int getFilterType() {
        return filterType;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    public ArrayList<PollGroup> getGroups() {
        return groups;
    }

    public void setGroups(ArrayList<PollGroup> groups) {
        this.groups = groups;
    }

    public Answers getFilters() {
        return filters;
    }

    public void setFilters(Answers filters) {
        this.filters = filters;
    }

    public int getPollId() {
        return pollId;
    }

    public void setPollId(int pollId) {
        this.pollId = pollId;
    }

    public void setFilterType(int filterType) {
        this.filterType = filterType;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }
}
