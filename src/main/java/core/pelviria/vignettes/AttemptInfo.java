/*
 * Reads an attempt's id, current count and remaining amount from a JSON object, each 0 when its
 * key is absent, and exposes them through getters.
 */
package core.pelviria.vignettes;

import org.json.JSONObject;

public class AttemptInfo extends ApiModel {
    private long id;
    private int current;
    private long remaining;

    public AttemptInfo(JSONObject obj) {
        super(obj);
        id = obj.optLong("id", 0);
        current = obj.optInt("current", 0);
        obj.optLong("date_start", 0);
        remaining = obj.optLong("remaining", 0);
    }

    public int getCurrent() {
        return current;
    }

    public long getId() {
        return id;
    }

    public long getRemaining() {
        return remaining;
    }

    /**
     * Leaves id, current and remaining at 0, the same values a JSON object without those keys
     * would give.
     */
    public AttemptInfo() {}
}
