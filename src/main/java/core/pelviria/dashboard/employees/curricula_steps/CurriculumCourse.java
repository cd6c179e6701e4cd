/*
 * Builds CurriculumCourse objects from server JSON, either one object at a time or from an array.
 * It uses lenient opt reads, so absent fields fall back to defaults. It is Serializable, like the
 * other curriculum step types that hold it.
 */
package core.pelviria.dashboard.employees.curricula_steps;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One course of a curriculum section, with the member's progress and how it was completed.
 */
public class CurriculumCourse implements Serializable {

    private int courseId, progress;
    private String title, time;
    private boolean equivalent, byAdmin;

    /**
     * The id comes from the key "id". Absent keys give 0 for courseId and progress, an empty title
     * and time, and false for both flags. Only text that is not a JSON object returns null.
     */
    public static CurriculumCourse fromJson(String json) {
        if (json == null)
            return null;
        CurriculumCourse data = new CurriculumCourse();
        try {
            JSONObject jsonObject = new JSONObject(json);
            data.courseId = jsonObject.optInt("id");
            data.title = jsonObject.optString("title");
            data.time = jsonObject.optString("time");
            // optInt coerces numbers, so a progress of 75.5 is stored as 75.
            data.progress = jsonObject.optInt("progress");
            data.equivalent = jsonObject.optBoolean("equivalent");
            data.byAdmin = jsonObject.optBoolean("byAdmin");
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return data;
    }

    /**
     * Non-object elements are skipped and text that is not an array gives an empty list, so
     * callers never receive null.
     */
    public static List<CurriculumCourse> parseList(String json) {
        List<CurriculumCourse> list = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                CurriculumCourse item = CurriculumCourse.fromJson(jsonArray.get(i).toString());
                if (item != null)
                    list.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
        return list;
    }

    public int getCourseId() { return courseId; }
    public String getTitle() { return title; }
    public String getTime() { return time; }
    public int getProgress() { return progress; }
    public boolean isEquivalent() { return equivalent; }
    public boolean isByAdmin() { return byAdmin; }
}
