/*
 * Parses a courses block from JSON. The "showMore" object sets the link's title and whether it
 * shows, and the "data" array goes to CourseItem.parseList for the cards.
 */
package core.pelviria.home_page.courses;

import core.pelviria.courselisting.CourseItem;
import core.pelviria.home_page.HomeItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * A home page block of courses (promoted, suggested, in progress or overdue) plus an optional
 * "view more" link.
 */
public class CoursesSection extends HomeItem implements Serializable {
    private List<CourseItem> items = new ArrayList<>();
    private boolean hasMore;
    private String showMoreTitle;

    /**
     * Returns null for null input or invalid JSON. "view more" shows only for a non-empty url.
     */
    public static CoursesSection parse(String json) {
        if (json == null)
            return null;
        CoursesSection section = new CoursesSection();
        try {
            JSONObject jo = new JSONObject(json);
            // Without "showMore", hasMore stays false and showMoreTitle stays null; e.g.
            // {"showMore":{"title":"All","url":""}} gives the title "All" but hasMore false.
            if (jo.optJSONObject("showMore") != null) {
                section.showMoreTitle = jo.optJSONObject("showMore").optString("title");
                section.hasMore = !jo.optJSONObject("showMore").optString("url").equals("");
            }
            // A missing "data" array passes null to parseList, and whatever it returns replaces
            // the initial empty list.
            section.items = CourseItem.parseList(jo.optJSONArray("data"));
        } catch (Exception e) {
            return null;
        }
        return section;
    }

    public List<CourseItem> getItems() {
        return items;
    }

    public boolean hasMore() {
        return hasMore;
    }

    public String getShowMoreTitle() {
        return showMoreTitle;
    }
}
