/*
 * Parses skill and job ratings from one JSON response into two lists of PerformanceInfo, each
 * sorted by value with the highest first. Every entry gets the same priority flag, derived from
 * ratingType. The fourth constructor argument is true for jobs and false for skills.
 */
package core.pelviria.skillsUserPerformance;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SkillJobRatings implements Serializable {

    /**
     * Sorts by value in descending order by swapping the arguments of Integer.compare: values 5,
     * 9, -1 come out as 9, 5, -1. Collections.sort keeps equal values in their JSON order.
     */
    private static final Comparator<PerformanceInfo> DESCENDING_VALUE = new Comparator<PerformanceInfo>() {
        public int compare(final PerformanceInfo first, final PerformanceInfo second) {
            return Integer.compare(second.value, first.value);
        }
    };


    public final List<PerformanceInfo> skills;
    public final List<PerformanceInfo> jobs;

    public SkillJobRatings(List<PerformanceInfo> skills, List<PerformanceInfo> jobs) {
        this.skills = skills;
        this.jobs = jobs;
    }

    public static SkillJobRatings parse(JSONObject jsonObject) throws JSONException {

        // An absent ratingType counts as 1, so the flag is true unless another type is sent.
        int ratingType = jsonObject.optInt("ratingType", 1);
        boolean piority = (ratingType == 1);

        JSONArray skills = jsonObject.getJSONArray("skills");
        List<PerformanceInfo> parsedSkills = new ArrayList<>();
        for (int i = 0; i < skills.length(); i++) {
            JSONObject skill = skills.getJSONObject(i);
            // A missing value becomes -1, which sorts after every non-negative rating.
            int val = skill.optInt("value", -1);
            parsedSkills.add(new PerformanceInfo(skill.getInt("skillId"), skill.getString("name"), val, false, piority));
        }

        JSONArray jobs = jsonObject.getJSONArray("jobs");
        List<PerformanceInfo> parsedJobs = new ArrayList<>();
        for (int i = 0; i < jobs.length(); i++) {
            JSONObject job = jobs.getJSONObject(i);
            int val = job.optInt("value", -1);
            parsedJobs.add(new PerformanceInfo(job.getInt("jobId"), job.getString("name"), val, true, piority));
        }

        Collections.sort(parsedSkills, DESCENDING_VALUE);
        Collections.sort(parsedJobs, DESCENDING_VALUE);
        return new SkillJobRatings(parsedSkills, parsedJobs);
    }
}
