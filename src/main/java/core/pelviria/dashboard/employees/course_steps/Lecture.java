/*
 * Parses lecture steps from JSON into mutable Serializable objects. fromJson fills the server
 * fields with opt methods, while optionType and progressType are never read from JSON. time,
 * completion and byAdmin also have setters, so a lecture can be changed in place after parsing.
 */
package core.pelviria.dashboard.employees.course_steps;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One lecture step of a member's course: its completion, time and retakes, and whether the admin
 * may change it. The option and progress types are set by the screen when an action is chosen.
 */
public class Lecture implements Serializable {

    private int lectureId;
    private String name, time, completion, retakes;
    private boolean byAdmin, locked, editable;
    /**
     * Both are 0 until their setters run, so a reader cannot tell an unset value from a chosen 0.
     */
    private int optionType, progressType;

    public static Lecture fromJson(String json) {
        if (json == null)
            return null;
        Lecture data = new Lecture();
        try {
            JSONObject jsonObject = new JSONObject(json);
            // The JSON key is "id", stored as lectureId; a missing key gives 0.
            data.lectureId = jsonObject.optInt("id");
            data.name = jsonObject.optString("name");
            // time, completion and retakes stay as the text received; a missing key gives an empty
            // string, never null.
            data.time = jsonObject.optString("time");
            data.completion = jsonObject.optString("completion");
            data.retakes = jsonObject.optString("retakes");
            data.byAdmin = jsonObject.optBoolean("byAdmin");
            data.locked = jsonObject.optBoolean("locked");
            data.editable = jsonObject.optBoolean("editable");
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return data;
    }

    public static List<Lecture> parseList(String json) {
        List<Lecture> list = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                // Elements that are not JSON objects come back null from fromJson and are skipped,
                // so the list can be shorter than the array.
                Lecture item = Lecture.fromJson(jsonArray.get(i).toString());
                if (item != null)
                    list.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A malformed array yields an empty list, not null.
            return new ArrayList<>();
        }
        return list;
    }

    public int getLectureId() { return lectureId; }
    public String getName() { return name; }
    public String getTime() { return time; }
    public void setTime(String time) { this.time = time; }
    public String getCompletion() { return completion; }
    public void setCompletion(String completion) { this.completion = completion; }
    public String getRetakes() { return retakes; }
    public boolean isByAdmin() { return byAdmin; }
    public void setByAdmin(boolean byAdmin) { this.byAdmin = byAdmin; }
    public boolean isLocked() { return locked; }
    public boolean isEditable() { return editable; }
    public int getOptionType() { return optionType; }
    public void setOptionType(int optionType) { this.optionType = optionType; }
    public int getProgressType() { return progressType; }
    public void setProgressType(int progressType) { this.progressType = progressType; }
}
