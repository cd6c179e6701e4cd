/*
 * Holds one event's fields, filled by fromJson from a JSON object in which every key is optional.
 * Each read has a default, so a missing key leaves 0, an empty string or false. The nested "user"
 * and "timeData" objects are read only when present; without them the name stays null, the times
 * stay 0 and sameDate stays false. Equality and hashing look only at the id, so two instances with
 * the same id match whatever their other fields hold.
 */
package core.pelviria.eventlist;

import java.io.Serializable;
import java.util.Objects;

import org.json.JSONObject;

public class Event implements Serializable {

    private int id;
    private int attendees;
    /**
     * 0 for an "ilt_event" type in the JSON, 1 for any other value; see fromJson.
     */
    private int type;
    private int bundleId;
    private String title;
    private String location;
    private String image;
    private String userName;
    private long seatsAvailable;
    private boolean showSeats;
    private long startTime;
    private long endTime;
    private boolean sameDate;
    private String description;
    private boolean registered;

    public static Event fromJson(JSONObject jsonObject) {
        Event event = new Event();

        // optInt and optLong also accept numeric strings such as "12"; a value that cannot be read
        // as a number falls back to the default 0.
        event.setId(jsonObject.optInt("id", 0));
        event.setAttendees(jsonObject.optInt("attendees", 0));
        // The display date is read but its setter keeps nothing, so that value is dropped.
        event.setDescription(jsonObject.optString("description", ""));
        event.setDisplayDate(jsonObject.optString("display_date", ""));
        // The match ignores case, so "ILT_EVENT" or "ilt_event" gives 0, while any other string
        // gives 1, including the empty default used for a missing key.
        event.setType(jsonObject.optString("type", "").equalsIgnoreCase("ilt_event") ? 0 : 1);
        event.setTitle(jsonObject.optString("title", ""));
        event.setBundleId(jsonObject.optInt("bundleId", 0));
        event.setRegistered(jsonObject.optBoolean("registered", false));
        event.setLocation(jsonObject.optString("location", ""));
        event.setImage(jsonObject.optString("image", ""));
        event.setShowSeats(jsonObject.optBoolean("showSeats", false));
        event.setSeatsAvailable(jsonObject.optLong("seatsAvailable", 0));

        JSONObject user = jsonObject.optJSONObject("user");
        if (user != null) {
            // Missing name parts become empty strings, so {"firstname":"Ana"} yields "Ana " with a
            // trailing space, and an empty user object yields a single space.
            event.setUserName(user.optString("firstname", "") + " " + user.optString("lastname", ""));
        }

        JSONObject timeData = jsonObject.optJSONObject("timeData");
        // Without timeData, startTime and endTime stay 0 and sameDate stays false.
        if (timeData != null) {
            event.setStartTime(timeData.optLong("startTime", 0));
            event.setEndTime(timeData.optLong("endTime", 0));
            event.setSameDate(timeData.optBoolean("sameDate", false));
        }

        return event;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    /** Whether the signed-in user is registered to the event. */
    public boolean isRegistered() {
        return registered;
    }

    public void setRegistered(boolean registered) {
        this.registered = registered;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setSameDate(boolean sameDate) {
        this.sameDate = sameDate;
    }

    public void setShowSeats(boolean showSeats) {
        this.showSeats = showSeats;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSeatsAvailable(long seatsAvailable) {
        this.seatsAvailable = seatsAvailable;
    }

    public void setDisplayDate(String displayDate) {
    }

    public void setAttendees(int attendees) {
        this.attendees = attendees;
    }

    public int getAttendees() {
        return attendees;
    }

    public int getBundleId() {
        return bundleId;
    }

    public void setBundleId(int bundleId) {
        this.bundleId = bundleId;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        // Comparing exact classes means a subclass instance is never equal to an Event, even with
        // the same id.
        if (obj == null || Event.class != obj.getClass()) return false;
        Event event = (Event) obj;
        // Only id counts, so events parsed without an id all get 0 from fromJson and are equal to
        // each other.
        return id == event.id;
    }

    public String getUserName() {
        return userName;
    }

    public String getLocation() {
        return location;
    }

    @Override
    public int hashCode() {
        // Hashes the single field that equals compares, so equal events always produce the same
        // hash in sets and maps.
        return Objects.hash(id);
    }

    public long getSeatsAvailable() {
        return seatsAvailable;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public boolean isSameDate() {
        return sameDate;
    }

    public boolean isShowSeats() {
        return showSeats;
    }
}
