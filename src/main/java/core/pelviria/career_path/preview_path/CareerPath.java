/*
 * Pairs a CareerJob with its ordered PathStep list, parsed from a JSON object with "job" and
 * "steps" members.
 */
package core.pelviria.career_path.preview_path;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CareerPath {

    private CareerJob job;
    private List<PathStep> steps;

    public CareerPath() {
        steps = new ArrayList<>();
    }

    public CareerJob getJob() {
        return job;
    }

    public List<PathStep> getSteps() {
        return steps;
    }

    /**
     * Without a "job" object the job stays null, and without a non-empty "steps" array the step
     * list stays empty.
     */
    public static CareerPath fromJson(JSONObject object) {
        CareerPath path = new CareerPath();

        JSONObject jobObject = object.optJSONObject("job");
        if (jobObject != null) {
            path.job = CareerJob.fromJson(jobObject);
        }

        JSONArray stepsArray = object.optJSONArray("steps");
        if (stepsArray != null && stepsArray.length() > 0) {
            for (int j = 0; j < stepsArray.length(); j++) {
                PathStep step = PathStep.fromJson(stepsArray.optJSONObject(j));
                // Steps are numbered from 1 in the order the server sends them
                step.setDuration(j + 1);
                path.steps.add(step);
            }
        }
        return path;
    }
}
