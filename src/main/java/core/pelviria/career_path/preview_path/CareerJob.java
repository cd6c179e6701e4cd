/*
 * Holds one job of a career path and builds it from a server JSON object. It is Serializable so it
 * can travel inside PathState through bundles. fromJson copies id, name and myJob into fields and
 * collects the "skills" array as CategoryLabels.
 */
package core.pelviria.career_path.preview_path;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import core.pelviria.academy.CategoryLabels;
import core.pelviria.academy.ScoreCounts;

public class CareerJob implements Serializable {

    private String name;
    private boolean myJob;
    private long id;
    private List<CategoryLabels> skills;

    public CareerJob() {
        skills = new ArrayList<>();
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isMyJob() {
        return myJob;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setMyJob(boolean myJob) {
        this.myJob = myJob;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Missing keys fall back to the opt defaults: id 0, name an empty string, myJob false. A
     * missing or non-array "skills" leaves the list empty rather than null.
     */
    public static CareerJob fromJson(JSONObject object) {
        CareerJob job = new CareerJob();
        job.id = object.optLong("id", 0);
        job.name = object.optString("name");
        job.myJob = object.optBoolean("myJob");
        String url = object.optString("url");
        int yourSkill = object.optInt("yourSkill");
        int target = object.optInt("target");

        JSONArray skillsArray = object.optJSONArray("skills");
        if (skillsArray != null) {
            for (int j = 0; j < skillsArray.length(); j++) {
                // Each element is passed through optJSONObject, which yields null for an element
                // that is not a JSON object.
                job.skills.add(CategoryLabels.fromJson(skillsArray.optJSONObject(j)));
            }
        }

        JSONObject scores = object.optJSONObject("scores");
        if (scores != null) {
            ScoreCounts scoreCounts = ScoreCounts.fromJson(scores);
        }

        return job;
    }

}
