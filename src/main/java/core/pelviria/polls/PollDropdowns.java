/*
 * Reads the units from the response into a list of ComplianceFilter values. The list starts empty,
 * so hasUnits is false when the response has no "unit" array.
 */
package core.pelviria.polls;

import core.pelviria.dashboard.compliance.ComplianceFilter;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The units a poll's results can be filtered by, from academies/panel/organize/dropdowns.php
 * ("dropdowns"/"unit"). parse returns null for a null or unreadable response.
 */
public class PollDropdowns {
    private List<ComplianceFilter> units = new ArrayList<>();

    public static PollDropdowns parse(String response) {
        if (response == null) return null;
        try {
            PollDropdowns dropdowns = new PollDropdowns();
            // getJSONObject throws when "dropdowns" is missing, and the catch turns that into
            // null. A missing "unit" only leaves the list empty.
            JSONArray units = new JSONObject(response).getJSONObject("dropdowns").optJSONArray("unit");
            if (units != null) dropdowns.units = ComplianceFilter.parseList(units);
            return dropdowns;
        } catch (Exception e) {
            return null;
        }
    }

    public boolean hasUnits() {
        return !units.isEmpty();
    }

    public List<ComplianceFilter> getUnits() {
        return units;
    }
}
