/*
 * Parses a dropdowns response into two lists of TrainingUnit, one for units and one for jobs,
 * using the same reader for both arrays.
 */
package core.pelviria.job_training_new;

import core.pelviria.job_training.TrainingUnit;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The units and jobs of academies/panel/organize/dropdowns.php (dropdowns.unit and dropdowns.job,
 * entries with id 0 left out).
 */
public class DropdownResult {
    private final ArrayList<TrainingUnit> units = new ArrayList<>();
    private final ArrayList<TrainingUnit> jobs = new ArrayList<>();

    /**
     * Returns null for a null or unparsable response.
     */
    public static DropdownResult parse(String response) {
        if (response == null) return null;
        try {
            // Both "unit" and "job" must be present as arrays; a failure in either array, or in
            // any entry, gives null for the whole result.
            JSONObject dropdowns = new JSONObject(response).getJSONObject("dropdowns");
            DropdownResult result = new DropdownResult();
            read(dropdowns.getJSONArray("unit"), result.units);
            read(dropdowns.getJSONArray("job"), result.jobs);
            return result;
        } catch (Exception e) {
            return null;
        }
    }

    private static void read(JSONArray array, ArrayList<TrainingUnit> into) throws Exception {
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            // For example, [{"id":0,"name":"x"},{"id":4,"name":"y"}] yields only the entry with id
            // 4.
            if (item.getInt("id") == 0) continue;
            TrainingUnit unit = new TrainingUnit();
            unit.setId(item.getInt("id"));
            // The name is required, so an entry without it throws and fails the whole parse.
            unit.setName(item.getString("name"));
            into.add(unit);
        }
    }

    /**
     * Live list, in the order of the server's array.
     */
    public ArrayList<TrainingUnit> getUnits() {
        return units;
    }

    public ArrayList<TrainingUnit> getJobs() {
        return jobs;
    }
}
