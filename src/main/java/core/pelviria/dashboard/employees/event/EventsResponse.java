/*
 * Holds one page of events from the server: a counter, a load-more flag and the parsed EventItem
 * list. parseResponse returns null for null or malformed input. Otherwise each missing key keeps
 * its default, so a body of {} yields counter 0, loadMore false and an empty event list.
 */
package core.pelviria.dashboard.employees.event;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class EventsResponse {
    private int counter;
    private boolean loadMore;
    private List<EventItem> events;

    public EventsResponse() {
        this.events = new ArrayList<>();
    }

    public static EventsResponse parseResponse(String data) {
        EventsResponse eventsResponse = new EventsResponse();
        if (data == null) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(data);
            if (jsonObject.has("counter")) {
                eventsResponse.setCounter(jsonObject.optInt("counter"));
            }
            if (jsonObject.has("loadMore")) {
                eventsResponse.setLoadMore(jsonObject.optBoolean("loadMore"));
            }
            if (jsonObject.has("events")) {
                // The events value is turned back into text and handed to
                // EventItem.parseEventList, which drops unreadable entries instead of failing the
                // whole response.
                eventsResponse.setEvents(EventItem.parseEventList(jsonObject.get("events").toString()));
            }
        } catch (Exception e) {
            return null;
        }

        return eventsResponse;
    }

    public int getCounter() {
        return counter;
    }

    public List<EventItem> getEvents() {
        return events;
    }

    public boolean isLoadMore() {
        return loadMore;
    }

    public void setCounter(int counter) {
        this.counter = counter;
    }

    public void setEvents(List<EventItem> events) {
        this.events = events;
    }

    public void setLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
    }
}
