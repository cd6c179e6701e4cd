/*
 * Holds one job of an employee, read from a JSON object: its id, its name and its blocked flag.
 */
package core.pelviria.performance.data;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * A job an employee holds, as offered for picking the job whose review to show. A blocked job has
 * no review to load.
 */
public class EmployeeJob implements Serializable {

    private String id;
    private String name;
    private boolean blocked;

    /**
     * optString turns a missing id or name into an empty string, and a missing blocked key counts
     * as not blocked.
     */
    public static EmployeeJob fromJson(JSONObject json) {
        EmployeeJob job = new EmployeeJob();
        job.id = json.optString("id");
        job.name = json.optString("name");
        job.blocked = json.optBoolean("blocked", false);
        return job;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isBlocked() {
        return blocked;
    }
}
