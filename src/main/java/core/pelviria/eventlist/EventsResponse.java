/*
 * Wraps one page of parsed events with a flag that tells whether the page had any. parse reads the
 * "items" array, and a missing array gives an empty list with the flag false.
 */
package core.pelviria.eventlist;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventsResponse {
    private final boolean nonEmpty;
    private final List<Event> events;

    public EventsResponse(boolean nonEmpty, List<Event> events) {
        this.nonEmpty = nonEmpty;
        this.events = events;
    }

    public static EventsResponse parse(JSONObject json){
        List<Event> events = new ArrayList<>();
        JSONArray jsonItems = json.optJSONArray("items");
        if (jsonItems != null) {
            for (int i = 0; i < jsonItems.length(); i ++) {
                JSONObject object = jsonItems.optJSONObject(i);
                events.add(Event.fromJson(object));
            }
        }
        // The flag comes from the parsed count: three items give true, none give false.
        return new EventsResponse(events.size() > 0, events);
    }

    public List<Event> getEvents() {
        return events;
    }

    public boolean isNonEmpty() {
        return nonEmpty;
    }
}
