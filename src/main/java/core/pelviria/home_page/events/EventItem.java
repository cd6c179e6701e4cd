/*
 * Holds one calendar entry read from a JSON object, with a getter per field and a toString for
 * logging. fromJson reads every key with opt methods, so a missing or mistyped key never throws:
 * strings become empty, numbers 0 and allDay false.
 */
package core.pelviria.home_page.events;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * One calendar entry of the home page calendar: an event, or a course or curriculum deadline
 * (dateType "dueDate" or "expDate"). Times are in seconds; colors are "#rrggbb" strings.
 */
public class EventItem implements Serializable {
    private int id;
    private String title;
    private String category;
    private String color;
    private String textColor;
    private String dateType;
    private String eventType;
    private String typeLabel;
    private String link;
    /**
     * In seconds, so multiply by 1000 before handing the value to Date or any other millisecond
     * API.
     */
    private long startTime;
    private long endTime;
    private boolean allDay;

    /**
     * jo must be non-null, because its first call dereferences it.
     */
    public static EventItem fromJson(JSONObject jo) {
        EventItem item = new EventItem();
        item.id = jo.optInt("id");
        item.title = jo.optString("title");
        item.category = jo.optString("category");
        item.color = jo.optString("color");
        item.textColor = jo.optString("textColor");
        item.dateType = jo.optString("dateType");
        item.eventType = jo.optString("eventType");
        item.typeLabel = jo.optString("typeLabel");
        item.link = jo.optString("link");
        // optLong also converts a numeric string; anything else gives 0, which is the epoch.
        item.startTime = jo.optLong("startTime");
        item.endTime = jo.optLong("endTime");
        item.allDay = jo.optBoolean("allDay");
        return item;
    }

    public int getId() { return id; }
    public String getTitle() { return title; }
    public String getCategory() { return category; }
    public String getColor() { return color; }
    public String getTextColor() { return textColor; }
    public String getDateType() { return dateType; }
    public String getEventType() { return eventType; }
    public String getTypeLabel() { return typeLabel; }
    public String getLink() { return link; }
    public long getStartTime() { return startTime; }
    public long getEndTime() { return endTime; }
    public boolean isAllDay() { return allDay; }

    @Override
    public String toString() {
        // Includes only id, title, dateType, eventType and link; colors, times, category and
        // allDay are left out.
        return "EventItem{id=" + id + ", title=" + title + ", dateType=" + dateType + ", eventType=" + eventType + ", link=" + link + "}";
    }
}
