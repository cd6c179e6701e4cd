/*
 * Parses a response into the list of CompletedTask objects, in the server's order.
 */
package core.pelviria.job_training_new;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The past completions of a member's training tasks (data.tasks of getUserPastHomeAssignments).
 */
public class CompletionsResult {
    private final ArrayList<CompletedTask> completions = new ArrayList<>();

    /**
     * Returns null for a null or unparsable response.
     */
    public static CompletionsResult parse(String response) {
        if (response == null) return null;
        try {
            // Both data and tasks are required, and every element must be an object; any failure
            // makes the whole result null rather than a partial list.
            JSONArray tasks = new JSONObject(response).getJSONObject("data").getJSONArray("tasks");
            CompletionsResult result = new CompletionsResult();
            for (int i = 0; i < tasks.length(); i++) {
                result.completions.add(CompletedTask.parse(tasks.getJSONObject(i)));
            }
            return result;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns the live list, not a copy.
     */
    public ArrayList<CompletedTask> getCompletions() {
        return completions;
    }
}
