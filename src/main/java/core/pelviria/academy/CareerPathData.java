/*
 * Parses the career-path reply into the full job list from "allJobs" and an AcademyOverview from
 * "paths". When either key is missing, the empty default stays in place. The fragment uses the
 * overview's jobs as the followed paths and the full list when choosing a new one.
 */
package core.pelviria.academy;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CareerPathData implements Serializable {
    private List<CareerJob> jobs = new ArrayList<>();
    private AcademyOverview paths = new AcademyOverview();

    public static CareerPathData fromJson(JSONObject jsonObject) {
        CareerPathData careerPathData = new CareerPathData();
        // Jobs keep the order of the JSON array.
        JSONArray jobs = jsonObject.optJSONArray("allJobs");
        if (jobs != null) {
            for (int i = 0; i < jobs.length(); i++) {
                careerPathData.jobs.add(CareerJob.fromJson(jobs.optJSONObject(i)));
            }
        }
        JSONObject paths = jsonObject.optJSONObject("paths");
        if (paths != null) {
            careerPathData.paths = AcademyOverview.fromJson(paths);
        }
        return careerPathData;
    }

    public List<CareerJob> getJobs() {
        return jobs;
    }

    public AcademyOverview getPaths() {
        return paths;
    }

}
