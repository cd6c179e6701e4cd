/*
 * Models the cards of a member's curriculum steps. Sections and the plain course list come from
 * JSON through parse or parseList. The events and polls cards are built by the constructor from
 * lists that are already parsed. The type field picks the card kind and drives both COMPARATOR and
 * the is-getters. expanded is the only field that changes after creation.
 */
package core.pelviria.dashboard.employees.curricula_steps;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One card of a member's curriculum steps: a section (or the curriculum's plain course list) with
 * its courses and progress, or the events or polls of the curriculum.
 */
public class CurriculumSection implements Serializable {

    /**
     * Card kinds stored in type. Title-less JSON sections become TYPE_COURSES and titled ones
     * become TYPE_SECTION.
     */
    public static final int TYPE_SECTION = 0;
    public static final int TYPE_COURSES = 1;
    public static final int TYPE_EVENTS = 2;
    public static final int TYPE_POLLS = 3;

    /** Sections keep their server order and come before the events card, then the polls card. */
    public static final Comparator<CurriculumSection> COMPARATOR = new Comparator<CurriculumSection>() {
        @Override
        public int compare(CurriculumSection a, CurriculumSection b) {
            return Integer.compare(a.order(), b.order());
        }
    };

    private int type;
    private String title;
    private int progress;
    /**
     * expanded is never read from JSON, so every card starts collapsed and keeps its state only as
     * long as this object lives.
     */
    private boolean expanded;
    private List<CurriculumCourse> courses = new ArrayList<>();
    private List<CurriculumEvent> events = new ArrayList<>();
    private List<CurriculumPoll> polls = new ArrayList<>();

    public CurriculumSection() {
    }

    /**
     * Only type, events and polls are set, so title stays null, progress 0 and courses empty.
     * Passing null replaces the default empty list with null: the events card passes null for
     * polls, and the polls card passes null for events.
     */
    public CurriculumSection(int type, List<CurriculumEvent> events, List<CurriculumPoll> polls) {
        this.type = type;
        this.events = events;
        this.polls = polls;
    }

    /**
     * Both section kinds map to 0. Example: events, section, polls, section sorts to section,
     * section, events, polls under a stable sort.
     */
    private int order() {
        return type == TYPE_EVENTS ? 1 : type == TYPE_POLLS ? 2 : 0;
    }

    public static CurriculumSection parse(String json) {
        if (json == null)
            return null;
        CurriculumSection data = new CurriculumSection();
        try {
            JSONObject jsonObject = new JSONObject(json);
            // A section without a title is the curriculum's own course list.
            data.title = jsonObject.optString("title");
            data.type = data.title.isEmpty() ? TYPE_COURSES : TYPE_SECTION;
            data.progress = jsonObject.optInt("progress");
            // Without a courses array, courses keeps its default empty list. The array is turned
            // back into text for CurriculumCourse.parseList.
            if (jsonObject.optJSONArray("courses") != null)
                data.courses = CurriculumCourse.parseList(jsonObject.optJSONArray("courses").toString());
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return data;
    }

    /**
     * Elements that fail to parse are dropped, and text that is not an array gives an empty list.
     */
    public static List<CurriculumSection> parseList(String json) {
        List<CurriculumSection> list = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                CurriculumSection item = CurriculumSection.parse(jsonArray.get(i).toString());
                if (item != null)
                    list.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
        return list;
    }

    public int getType() { return type; }
    public boolean isPolls() { return type == TYPE_POLLS; }
    public boolean isCourses() { return type == TYPE_COURSES; }
    public boolean isSectionMode() { return type == TYPE_SECTION || type == TYPE_COURSES; }
    public String getTitle() { return title; }
    public int getProgress() { return progress; }
    public boolean isExpanded() { return expanded; }
    public void setExpanded(boolean expanded) { this.expanded = expanded; }
    public List<CurriculumCourse> getCourses() { return courses; }
    public List<CurriculumEvent> getEvents() { return events; }
    public List<CurriculumPoll> getPolls() { return polls; }
}
