/*
 * Builds course event records from JSON text for the course steps screen. fromJson reads the title
 * and status from the top level, and reads the start time, end time, same-date flag and text from
 * a nested "timeData" object. parseList runs fromJson on each element of a JSON array and keeps
 * the events that parse. Absent keys leave the fields at their Java defaults: null strings, zero
 * times and false.
 */
package core.pelviria.dashboard.employees.course_steps;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CourseEvent {

    /**
     * Each string stays null when its key is absent from the JSON.
     */
    private String title, text, status;
    private long startTime, endTime;
    private boolean sameDate;

    public CourseEvent() {
    }

    // JSON parsing
    public static CourseEvent fromJson(String json) {
        CourseEvent data = new CourseEvent();

        // A null input gives null rather than an empty event, so callers must check the result, as
        // parseList does.
        if (json == null)
            return null;

        try {
            JSONObject jsonObject = new JSONObject(json);

            if (jsonObject.has("id"))
                data.setId(jsonObject.optInt("id"));

            if (jsonObject.has("title") && jsonObject.optString("title") != null)
                data.setTitle(jsonObject.optString("title"));

            if (jsonObject.has("date") && jsonObject.optString("date") != null)
                data.setDate(jsonObject.optString("date"));

            // The timing fields and the text are read only when "timeData" holds a JSON object. If
            // it is missing or holds another type, all of them keep their defaults.
            if (jsonObject.has("timeData") && jsonObject.optJSONObject("timeData") != null) {
                JSONObject timeData = jsonObject.optJSONObject("timeData");

                if (timeData.has("startTime"))
                    data.setStartTime(timeData.optLong("startTime"));

                if (timeData.has("endTime"))
                    data.setEndTime(timeData.optLong("endTime"));

                if (timeData.has("sameDate"))
                    data.setSameDate(timeData.optBoolean("sameDate"));

                if (timeData.has("showHour"))
                    data.setShowHour(timeData.optBoolean("showHour"));

                if (timeData.has("text") && timeData.optString("text") != null)
                    data.setText(timeData.optString("text"));
            }

            if (jsonObject.has("status") && jsonObject.optString("status") != null)
                data.setStatus(jsonObject.optString("status"));

        } catch (JSONException e) {
            // Malformed JSON is logged and becomes null, so a caller gets no partly filled event.
            e.printStackTrace();
            return null;
        }
        return data;
    }

    /**
     * Returns a list that is never null. An element that fromJson cannot parse is dropped, and
     * text that is not a JSON array gives an empty list.
     */
    public static List<CourseEvent> parseList(String json) {
        List<CourseEvent> events = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(json);

            for (int i = 0; i < jsonArray.length(); i++) {
                // Each element is turned back into JSON text so fromJson can parse it alone. For
                // example, an array of three items whose second is the number 7 gives a list of
                // two events, because new JSONObject("7") throws inside fromJson.
                CourseEvent event = CourseEvent.fromJson(jsonArray.get(i).toString());
                if (event != null)
                    events.add(event);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
        return events;
    }

    // Getters
    public long getEndTime() {
        return endTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getStatus() {
        return status;
    }

    public String getText() {
        return text;
    }

    public String getTitle() {
        return title;
    }

    public boolean isSameDate() {
        return sameDate;
    }

    // Setters

    public void setDate(String date) {
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setId(int id) {
    }

    public void setSameDate(boolean sameDate) {
        this.sameDate = sameDate;
    }

    public void setShowHour(boolean showHour) {
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
