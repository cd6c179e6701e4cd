/*
 * Turns a member events reply into a list of EventItem. Only parseList builds items, and every
 * field has a getter only, so an item cannot change after parsing.
 */
package core.pelviria.dashboard.employees.member.event;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One event of a member: its name, picture, start and end (in seconds) and the member's
 * assessment.
 */
public class EventItem {
    private String name, imageUrl, assessment;
    private long startTime, endTime;
    private boolean sameDay;

    /**
     * Reads the "events" list of a member events reply; entries that are not objects are skipped
     * and malformed JSON gives null.
     */
    public static List<EventItem> parseList(String json) {
        List<EventItem> items = new ArrayList<>();
        try {
            // A reply without "events", or whose "events" is not an array, gives an empty list
            // rather than null.
            JSONArray array = new JSONObject(json).optJSONArray("events");
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject obj = array.optJSONObject(i);
                // Entries that are not JSON objects are skipped, and the order of the rest is
                // kept.
                if (obj == null)
                    continue;
                EventItem item = new EventItem();
                item.name = obj.optString("name");
                item.imageUrl = obj.optString("image");
                item.assessment = obj.optString("assessment");
                // A missing start or end time reads as 0. A missing sameDay reads as false.
                item.startTime = obj.optLong("startTime");
                item.endTime = obj.optLong("endTime");
                item.sameDay = obj.optBoolean("sameDay");
                items.add(item);
            }
        } catch (Exception e) {
            // Any parse failure gives null instead of the items read so far, so callers get the
            // whole list or nothing.
            return null;
        }
        return items;
    }

    public String getName() { return name; }
    public String getImageUrl() { return imageUrl; }
    public String getAssessment() { return assessment; }
    public long getStartTime() { return startTime; }
    public long getEndTime() { return endTime; }
    public boolean isSameDay() { return sameDay; }
}
