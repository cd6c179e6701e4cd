/*
 * Turns landing page text from mobile/events.php into Event objects and session lines, each method
 * parsing the raw string on its own. The event and bundle methods return null on any parse error,
 * so callers can treat null as a failed load; the session method returns whatever lines it read
 * before a failure.
 */
package core.pelviria.events;

import core.pelviria.eventlist.Event;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the landing pages of mobile/events.php: one event (get_landing_page, the event under
 * "event") or a bundle's events (get_bundle_landing_page, under "events"). type is 0 for a
 * classroom event and 1 for a virtual one. Unreadable text gives null.
 */
public class EventDetailsParser {

    public static Event parseEvent(String response, int type) {
        try {
            JSONObject json = new JSONObject(response);
            // Accepts the event either nested under "event" or as the top-level object.
            Event event = Event.fromJson(json.has("event") ? json.getJSONObject("event") : json);
            // Here the page's type always overrides any type in the event JSON.
            event.setType(type);
            return event;
        } catch (Exception e) {
            return null;
        }
    }

    /** The event's sessions, each a line of title, dates and location. */
    public static List<String> parseSessions(String response) {
        List<String> sessions = new ArrayList<>();
        try {
            JSONArray array = new JSONObject(response).optJSONArray("sessions");
            // A missing "sessions" array leaves the list empty rather than failing.
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject session = array.getJSONObject(i);
                // For example, a session titled "Day 1" with no location gives two lines, the
                // title and the date range; a non-empty location adds a third. Missing times
                // default to 0.
                sessions.add(session.optString("title", "") + "\n"
                        + core.pelviria.utils.PelviriaUtils.formatDateRange(session.optLong("startTime", 0), session.optLong("endTime", 0), true, false)
                        + (session.optString("location", "").isEmpty() ? "" : "\n" + session.optString("location")));
            }
        } catch (Exception e) {
            core.pelviria.utils.PelviriaUtils.logException(e);
        }
        return sessions;
    }

    public static List<Event> parseBundle(String response, int type) {
        try {
            JSONObject json = new JSONObject(response);
            // A missing "events" key throws and gives null, whereas an empty array gives an empty
            // list.
            JSONArray array = json.getJSONArray("events");
            List<Event> events = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                Event event = Event.fromJson(item);
                // A bundle may mix classroom and virtual events: the page's type is only the fallback.
                if (!item.has("type"))
                    event.setType(type);
                events.add(event);
            }
            return events;
        } catch (Exception e) {
            return null;
        }
    }
}
