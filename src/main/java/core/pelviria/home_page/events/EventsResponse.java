/*
 * Parses a getCalEvents answer into a list of EventItem, read through getEvents.
 */
package core.pelviria.home_page.events;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Answer of getCalEvents: the month's entries under "events". Kept in CalendarState, so it is
 * Serializable.
 */
public class EventsResponse implements Serializable {
    /**
     * Never null on a returned response, since it starts empty and is only appended to.
     */
    private List<EventItem> events = new ArrayList<>();

    /**
     * Returns null for invalid JSON; a missing "events" array gives an empty list.
     */
    public static EventsResponse parse(String json) {
        EventsResponse response = new EventsResponse();
        try {
            JSONArray array = new JSONObject(json).optJSONArray("events");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jo = array.optJSONObject(i);
                    // Elements that are not objects are skipped, so the list can be shorter than
                    // the array; e.g. [{"id":1}, 5] yields one event.
                    if (jo != null)
                        response.events.add(EventItem.fromJson(jo));
                }
            }
        } catch (Exception e) {
            return null;
        }
        return response;
    }

    public List<EventItem> getEvents() {
        return events;
    }
}
