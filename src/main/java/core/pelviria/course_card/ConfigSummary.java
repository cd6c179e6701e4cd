/*
 * Holds a course's steps configuration between load and save. fromJson builds it from the server's
 * answer, the steps list is edited in place through getSteps, and toJson writes back the two flags
 * plus only id, type and days for each step.
 */
package core.pelviria.course_card;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A course's steps configuration: sequence 2 when the order is mandatory, 1 otherwise; scheduler
 * 2 when steps open after a number of days, 1 otherwise; and the steps in their order.
 */
public class ConfigSummary {

    private int sequence;
    private int scheduler;
    private List<CourseStep> steps = new ArrayList<>();

    public static ConfigSummary fromJson(String json) throws JSONException {
        JSONObject jo = new JSONObject(json);
        ConfigSummary summary = new ConfigSummary();
        // Missing flags default to 1, which is the free-order, no-scheduler setting.
        summary.sequence = jo.optInt("sequence", 1);
        summary.scheduler = jo.optInt("scheduler", 1);
        JSONArray steps = jo.optJSONArray("steps");
        // A missing steps array leaves the list empty instead of failing.
        for (int i = 0; steps != null && i < steps.length(); i++) {
            summary.steps.add(CourseStep.fromJson(steps.getJSONObject(i)));
        }
        return summary;
    }

    /**
     * The steps are sent in their current order, each with its days.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject jo = new JSONObject();
        jo.put("sequence", sequence);
        jo.put("scheduler", scheduler);
        JSONArray array = new JSONArray();
        for (CourseStep step : steps) {
            JSONObject s = new JSONObject();
            s.put("id", step.getId());
            s.put("type", step.getType());
            // count goes out under the same days key that CourseStep.fromJson reads, so a round
            // trip keeps it; title, subtitle, image and position are not sent.
            s.put("days", step.getCount());
            array.put(s);
        }
        jo.put("steps", array);
        return jo;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public int getScheduler() {
        return scheduler;
    }

    public void setScheduler(int scheduler) {
        this.scheduler = scheduler;
    }

    /**
     * Returns the live list and not a copy, so reordering or editing it changes what toJson sends.
     */
    public List<CourseStep> getSteps() {
        return steps;
    }

    /**
     * Stores the list by reference; a null list would make toJson throw when it loops over the
     * steps.
     */
    public void setSteps(List<CourseStep> steps) {
        this.steps = steps;
    }
}
