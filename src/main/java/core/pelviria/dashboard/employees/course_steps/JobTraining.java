/*
 * Parses on-the-job training steps from JSON. parseList splits an array into elements, and
 * fromJson reads each element with opt methods, skipping any element that is not an object. Being
 * Serializable, a step can be put into a Bundle or an Intent extra. The index is the only field
 * never read from JSON.
 */
package core.pelviria.dashboard.employees.course_steps;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One on-the-job training step of a member's course. The index is its stage number in the list,
 * set by the adapter.
 */
public class JobTraining implements Serializable {

    /**
     * index is 0 after parsing and keeps that value until setIndex is called.
     */
    private int id, evaluationVisibility, index;
    private String title;
    private boolean completed;

    public static JobTraining fromJson(String json) {
        if (json == null)
            return null;
        JobTraining data = new JobTraining();
        try {
            JSONObject jsonObject = new JSONObject(json);
            data.id = jsonObject.optInt("id");
            data.title = jsonObject.optString("title");
            // A missing completed key reads as false.
            data.completed = jsonObject.optBoolean("completed");
            data.evaluationVisibility = jsonObject.optInt("evaluationVisibility");
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return data;
    }

    public static List<JobTraining> parseList(String json) {
        List<JobTraining> list = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                JobTraining item = JobTraining.fromJson(jsonArray.get(i).toString());
                if (item != null)
                    list.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Any parse error discards the whole list, not just the element that failed.
            return new ArrayList<>();
        }
        return list;
    }

    public int getId() { return id; }
    public String getTitle() { return title; }
    public boolean isCompleted() { return completed; }
    public int getEvaluationVisibility() { return evaluationVisibility; }
    public int getIndex() { return index; }
    public void setIndex(int index) { this.index = index; }
}
