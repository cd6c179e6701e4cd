/*
 * Reads the calendar section's settings from JSON into two fields that getters expose.
 */
package core.pelviria.home_page.events;

import core.pelviria.home_page.HomeItem;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Calendar section of the home page: the first day of the week (1 Monday ... 7 Sunday) and the
 * optional link to all events.
 */
public class CalendarParams extends HomeItem implements Serializable {
    private int firstDayOfWeek;
    private String allEventsLink;

    /**
     * Returns null for null input or invalid JSON. Without "showMore" the all-events link stays
     * null, which hides the "Go to All Events" button.
     */
    public static CalendarParams parse(String json) {
        if (json == null)
            return null;
        CalendarParams params = new CalendarParams();
        try {
            JSONObject jo = new JSONObject(json);
            // Defaults to 7 when the key is absent; the value is not range-checked, so 0 or 9 pass
            // through as given.
            params.firstDayOfWeek = jo.optInt("firstDayOfWeek", 7);
            if (jo.optJSONObject("showMore") != null)
                params.allEventsLink = jo.optJSONObject("showMore").optString("url");
        } catch (Exception e) {
            return null;
        }
        return params;
    }

    public int getFirstDayOfWeek() {
        return firstDayOfWeek;
    }

    public String getAllEventsLink() {
        return allEventsLink;
    }
}
