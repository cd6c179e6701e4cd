/*
 * Parses curriculum events from JSON. The nested timeData object is copied into a Schedule, and
 * schedule stays null when that object is absent. parseList applies fromJson to each array element
 * and drops the ones that fail.
 */
package core.pelviria.dashboard.employees.curricula_steps;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One event of a curriculum with its schedule (from "timeData") and the member's status text.
 */
public class CurriculumEvent implements Serializable {

    /**
     * status stays null, not empty, when its key is missing.
     */
    private String title, status;
    private Schedule schedule;

    /**
     * Start and end times are kept as the raw longs from timeData, with no unit or time zone
     * conversion here. Missing entries read as 0 or false.
     */
    public static class Schedule implements Serializable {
        private long startTime, endTime;
        private boolean showHour, sameDate;

        public long getStartTime() { return startTime; }
        public long getEndTime() { return endTime; }
        public boolean isShowHour() { return showHour; }
        public boolean isSameDate() { return sameDate; }
    }

    public static CurriculumEvent fromJson(String json) {
        if (json == null)
            return null;
        CurriculumEvent data = new CurriculumEvent();
        try {
            JSONObject jsonObject = new JSONObject(json);
            data.title = jsonObject.optString("title");
            // has() keeps a missing status null, so callers can tell it apart from an empty
            // string.
            if (jsonObject.has("status"))
                data.status = jsonObject.optString("status");
            // optJSONObject returns null when timeData is missing or is not an object, so a string
            // there leaves schedule null instead of failing the parse.
            JSONObject timeData = jsonObject.optJSONObject("timeData");
            if (timeData != null) {
                data.schedule = new Schedule();
                data.schedule.startTime = timeData.optLong("startTime");
                data.schedule.endTime = timeData.optLong("endTime");
                data.schedule.showHour = timeData.optBoolean("showHour");
                data.schedule.sameDate = timeData.optBoolean("sameDate");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return data;
    }

    /**
     * Same element-by-element parsing as the other step types: bad elements are skipped, and text
     * that is not an array gives an empty list.
     */
    public static List<CurriculumEvent> parseList(String json) {
        List<CurriculumEvent> list = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                CurriculumEvent item = CurriculumEvent.fromJson(jsonArray.get(i).toString());
                if (item != null)
                    list.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
        return list;
    }

    public String getTitle() { return title; }
    public String getStatus() { return status; }
    public Schedule getSchedule() { return schedule; }
}
