/*
 * Turns a member job training reply into read-only training records. parseList is the only place
 * the fields are set, so every instance stands for exactly one JSON entry; the training list later
 * reads its id, name and evaluation flag when a training is opened.
 */
package core.pelviria.dashboard.employees.member.job_training;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One on-the-job training of a member: the training, its course and picture.
 */
public class JobTrainingItem {
    private int id;
    private String name, courseName, imageUrl;
    private boolean canSeeEvaluation;

    /**
     * Reads the "jobTrainings" list of a member job training reply; entries that are not objects
     * are skipped and malformed JSON gives null.
     */
    public static List<JobTrainingItem> parseList(String json) {
        List<JobTrainingItem> items = new ArrayList<>();
        try {
            // A missing or non-array "jobTrainings" value gives null here, and the loop's null
            // check then returns an empty list rather than null.
            JSONArray array = new JSONObject(json).optJSONArray("jobTrainings");
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject obj = array.optJSONObject(i);
                if (obj == null)
                    continue;
                JobTrainingItem item = new JobTrainingItem();
                // Missing keys fall back to the optInt and optString defaults, 0 for the id and an
                // empty string for the texts, so a partial entry still becomes an item.
                item.id = obj.optInt("id");
                item.name = obj.optString("name");
                item.courseName = obj.optString("courseName");
                item.imageUrl = obj.optString("image");
                // Only an exact 1 grants evaluation visibility; 0, 2 or a missing key all read as
                // false.
                item.canSeeEvaluation = obj.optInt("evaluationVisibility") == 1;
                items.add(item);
            }
        } catch (Exception e) {
            return null;
        }
        return items;
    }

    public int getId() { return id; }
    public String getName() { return name; }
    public String getCourseName() { return courseName; }
    public String getImageUrl() { return imageUrl; }
    public boolean canSeeEvaluation() { return canSeeEvaluation; }
}
