/*
 * Holds one unit of the compliance unit picker and builds a list of them from a JSON array.
 */
package core.pelviria.dashboard.compliance;

import core.pelviria.utils.PelviriaUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One unit of the compliance dashboard's unit picker ("dropdowns"/"unit" of the response). The
 * starting entry has id "0" and is the default.
 */
public class ComplianceFilter implements Serializable {
    private String id;
    private String name;
    private boolean isDefault;

    public ComplianceFilter(String id, String name, boolean isDefault) {
        this.id = id;
        this.name = name;
        this.isDefault = isDefault;
    }

    /**
     * Entries that fail to parse are skipped.
     */
    public static List<ComplianceFilter> parseList(JSONArray array) {
        List<ComplianceFilter> units = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.optJSONObject(i);
            if (obj != null) {
                units.add(new ComplianceFilter(obj.optString("id", ""), obj.optString("name", ""), false));
            } else {
                PelviriaUtils.logMessage("invalid unit at " + i);
            }
        }
        return units;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
