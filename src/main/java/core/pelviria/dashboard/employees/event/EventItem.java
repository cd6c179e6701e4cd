/*
 * Turns the JSON event list sent by the server into EventItem objects. parseEventList walks a JSON
 * array and hands each element to parseEvent. parseEvent copies the known top-level keys onto a
 * new item, plus the start, end, sameDate and showHour values of the nested timeData object. An
 * element that cannot be parsed is dropped, so the list may be shorter than the array, while a
 * list that cannot be parsed at all becomes empty.
 */
package core.pelviria.dashboard.employees.event;

import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventItem {
    private int id;
    /**
     * startTime and endTime hold the timeData values exactly as sent; no unit conversion happens
     * here.
     */
    private long startTime;
    private String title;
    private boolean bundle;
    private String photo;
    private boolean showHour;
    private boolean sameDate;
    private int attendees;
    private int attendance;
    private int type;
    private String slavesNr;
    private String bundleStart;
    private String bundleEnd;
    private long endTime;
    /**
     * parseEvent always sets this to false, and nothing in this class sets it to true.
     */
    private boolean parsed;

    /**
     * Returns null for null input or for any exception during parsing, and parseEventList treats
     * that as a skipped element. An absent key leaves the field at its Java default (0, false or
     * null). A key whose value can't be read as a number or boolean gives 0 or false through
     * optInt, optLong or optBoolean.
     */
    private static EventItem parseEvent(String json) {
        EventItem item = new EventItem();
        if (json == null) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.has("id")) {
                item.setId(jsonObject.optInt("id"));
            }
            // String keys are copied only when present, and optString returns the text form of the
            // value, so a numeric value arrives as its digits.
            if (jsonObject.has("title") && jsonObject.optString("title") != null) {
                item.setTitle(jsonObject.optString("title"));
            }
            if (jsonObject.has("timeData")) {
                // getJSONObject throws when timeData is not an object, which discards the whole
                // item rather than just its times.
                JSONObject timeData = jsonObject.getJSONObject("timeData");
                if (timeData.has("startTime")) {
                    item.setStartTime(timeData.optLong("startTime"));
                }
                if (timeData.has("endTime")) {
                    item.setEndTime(timeData.optLong("endTime"));
                }
                if (timeData.has("sameDate")) {
                    item.setSameDate(timeData.optBoolean("sameDate"));
                }
                if (timeData.has("showHour")) {
                    item.setShowHour(timeData.optBoolean("showHour"));
                }
                if (timeData.has("text") && timeData.optString("text") != null) {
                    item.setText(timeData.optString("text"));
                }
            }
            if (jsonObject.has("photo") && jsonObject.optString("photo") != null) {
                item.setPhoto(jsonObject.optString("photo"));
            }
            if (jsonObject.has("url") && jsonObject.optString("url") != null) {
                item.setUrl(jsonObject.optString("url"));
            }
            if (jsonObject.has("type")) {
                item.setType(jsonObject.optInt("type"));
            }
            if (jsonObject.has("bundle")) {
                item.setBundle(jsonObject.optBoolean("bundle"));
            }
            if (jsonObject.has("date") && jsonObject.optString("date") != null) {
                item.setDate(jsonObject.optString("date"));
            }
            if (jsonObject.has("timestamp")) {
                item.setTimestamp(jsonObject.optInt("timestamp"));
            }
            if (jsonObject.has("attendees")) {
                item.setAttendees(jsonObject.optInt("attendees"));
            }
            if (jsonObject.has("attendance")) {
                item.setAttendance(jsonObject.optInt("attendance"));
            }
            if (jsonObject.has("slavesNr") && jsonObject.optString("slavesNr") != null) {
                item.setSlavesNr(jsonObject.optString("slavesNr"));
            }
            if (jsonObject.has("bundleStart") && jsonObject.optString("bundleStart") != null) {
                item.setBundleStart(jsonObject.optString("bundleStart"));
            }
            if (jsonObject.has("bundleEnd") && jsonObject.optString("bundleEnd") != null) {
                item.setBundleEnd(jsonObject.optString("bundleEnd"));
            }
            if (jsonObject.has("connectedWith") && jsonObject.optString("connectedWith") != null) {
                item.setConnectedWith(jsonObject.optString("connectedWith"));
            }
            item.setParsed(false);
            return item;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Keeps the order of the array. Each element is turned back into text and parsed again, so an
     * element that is not a JSON object, such as a bare number, fails in parseEvent and is
     * skipped. Example: [{"id":4},5,{"id":9}] yields two items, with ids 4 and 9.
     */
    public static List<EventItem> parseEventList(String data) {
        List<EventItem> result = new ArrayList<>();
        try {
            JSONArray res = new JSONArray(data);
            for (int i = 0; i < res.length(); i++) {
                EventItem item = parseEvent(res.get(i).toString());
                if (item != null) {
                    result.add(item);
                }
            }
            return result;
        } catch (JSONException e) {
            PelviriaUtils.logException(e);
            return new ArrayList<>();
        }
    }

    public void setParsed(boolean parsed) {
        this.parsed = parsed;
    }

    public void setSameDate(boolean sameDate) {
        this.sameDate = sameDate;
    }

    public void setShowHour(boolean showHour) {
        this.showHour = showHour;
    }

    public void setTimestamp(int timestamp) {
    }

    public void setText(String text) {
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setUrl(String url) {
    }

    public void setConnectedWith(String url) {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSlavesNr(String slavesNr) {
        this.slavesNr = slavesNr;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setDate(String date) {
    }

    public int getAttendance() {
        return attendance;
    }

    public int getAttendees() {
        return attendees;
    }

    public String getBundleEnd() {
        return bundleEnd;
    }

    public String getBundleStart() {
        return bundleStart;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getId() {
        return id;
    }

    public String getPhoto() {
        return photo;
    }

    public String getSlavesNr() {
        return slavesNr;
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

    public boolean isBundle() {
        return bundle;
    }

    public boolean isSameDate() {
        return sameDate;
    }

    public boolean isParsed() {
        return parsed;
    }

    public boolean isShowHour() {
        return showHour;
    }

    public void setAttendance(int attendance) {
        this.attendance = attendance;
    }

    public void setAttendees(int attendees) {
        this.attendees = attendees;
    }

    public void setBundle(boolean bundle) {
        this.bundle = bundle;
    }

    public void setBundleEnd(String bundleEnd) {
        this.bundleEnd = bundleEnd;
    }

    public void setBundleStart(String bundleStart) {
        this.bundleStart = bundleStart;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setId(int id) {
        this.id = id;
    }
}
