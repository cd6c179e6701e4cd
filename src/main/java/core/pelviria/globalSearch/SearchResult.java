/*
 * Flattens courses, curricula, events and library items into one serializable row shape, keeping
 * the source item in data. Each factory maps a list in order, one result per item, so an empty
 * list gives an empty list.
 */
package core.pelviria.globalSearch;

import core.pelviria.content_library.LibraryItem;
import core.pelviria.courselisting.CourseItem;
import core.pelviria.curricula2.CurriculumItem;
import core.pelviria.eventlist.Event;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One row of a global search tab: the item it came from, with the id, title and image shown and
 * its type (0 course, 1 curriculum, 2 and 3 events, 4 library content).
 */
public class SearchResult implements Serializable {

    /**
     * The library tab's click handler casts this id to int.
     */
    public long id;
    public String title;
    public String imageUrl;
    public int type;
    /**
     * Holds the source item itself, not a copy.
     */
    public Serializable data;

    private SearchResult(long id, String title, String imageUrl, int type, Serializable data) {
        this.id = id;
        this.title = title;
        // A null image becomes "", so imageUrl is never null after construction.
        this.imageUrl = imageUrl == null ? "" : imageUrl;
        this.type = type;
        this.data = data;
    }

    public static List<SearchResult> fromCourses(List<CourseItem> items) {
        List<SearchResult> results = new ArrayList<>();
        for (CourseItem item : items)
            results.add(new SearchResult(item.getId(), item.getTitle(), item.getImageUrl(), 0, item));
        return results;
    }

    public static List<SearchResult> fromCurricula(List<CurriculumItem> items) {
        List<SearchResult> results = new ArrayList<>();
        for (CurriculumItem item : items)
            results.add(new SearchResult(item.getId(), item.getTitle(), item.getImageUrl(), 1, item));
        return results;
    }

    /**
     * Event type 0 is an in-class training (type 2 here); any other is a live session (type 3).
     */
    public static List<SearchResult> fromEvents(List<Event> items) {
        List<SearchResult> results = new ArrayList<>();
        for (Event item : items)
            results.add(new SearchResult(item.getId(), item.getTitle(), item.getImage(), item.getType() == 0 ? 2 : 3, item));
        return results;
    }

    public static List<SearchResult> fromLibrary(List<LibraryItem> items) {
        List<SearchResult> results = new ArrayList<>();
        for (LibraryItem item : items)
            results.add(new SearchResult(item.getId(), item.getTitle(), item.getImage(), 4, item));
        return results;
    }
}
