/*
 * Immutable id and name pair read from a JSON array. Equality and hashing use only the id, so
 * lists and sets of records match by id alone.
 */
package core.pelviria.job_training_new;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A performance level a trainer can give a task (id and name). Two records are equal when their
 * ids are, so a task's performance id finds its entry in the options list.
 */
public class PerformanceRecord implements Serializable {
    private final int id;
    private final String name;

    public PerformanceRecord(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Reads a JSON array of {"id", "name"}; throws on text that is not such an array.
     */
    public static List<PerformanceRecord> parseList(String jsonArray) throws Exception {
        List<PerformanceRecord> records = new ArrayList<>();
        JSONArray array = new JSONArray(jsonArray);
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            // A missing id reads as 0 and a missing name as ""; an element that is not an object
            // throws.
            records.add(new PerformanceRecord(item.optInt("id"), item.optString("name")));
        }
        return records;
    }

    @Override
    public boolean equals(Object o) {
        // Names are ignored, so (3, "A") equals (3, "B").
        return o instanceof PerformanceRecord && ((PerformanceRecord) o).id == id;
    }

    @Override
    public int hashCode() {
        // Returning the id keeps hashCode consistent with equals.
        return id;
    }
}
