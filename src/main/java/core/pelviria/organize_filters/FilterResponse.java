/*
 * Turns the dropdowns JSON into four option lists, for types, above units, units and jobs, which
 * Activity_OrganizeFilters reads to rebuild its sections. parse needs a top-level dropdowns object
 * that holds all four arrays. Any missing piece makes the whole parse return null instead of a
 * partial result.
 */
package core.pelviria.organize_filters;

import core.pelviria.utils.PelviriaUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FilterResponse implements Serializable {
    private ArrayList<FilterOption> units; 	  //	The list of available units
    private ArrayList<FilterOption> types; 	  //	The list of available types
    private ArrayList<FilterOption> aboveUnits; 	  //	The list of available above units
    private ArrayList<FilterOption> jobs; 	  //	The list of available jobs

    /**
     * Returns null on any exception: invalid JSON, no dropdowns object, or any of unit, type,
     * aboveUnit and job missing or not an array. On success all four lists are non-null but may be
     * empty.
     */
    public static FilterResponse parse(String json) {
        FilterResponse response = new FilterResponse();
        try {
            response.setVisible(new JSONObject(json).optBoolean("visible", false));
            JSONObject dropdowns = new JSONObject(json).getJSONObject("dropdowns");
            response.setUnits(parseOptions(dropdowns.getJSONArray("unit")));
            response.setTypes(parseOptions(dropdowns.getJSONArray("type")));
            response.setAboveUnits(parseOptions(dropdowns.getJSONArray("aboveUnit")));
            response.setJobs(parseOptions(dropdowns.getJSONArray("job")));
            response.setSUnit(dropdowns.optBoolean("sUnit", false));
            response.setManager(dropdowns.optBoolean("isManager", false));
            response.setNewUnitId(dropdowns.optLong("newUnitId", 0));
            return response;
        } catch (Exception ex) {
            PelviriaUtils.logException(ex);
        }
        return null;
    }

    /**
     * Parses elements in order. If one is not a JSON object, getJSONObject throws, the loop stops
     * and the options read so far are returned. Example: an array of two objects followed by the
     * number 5 gives two options.
     */
    private static ArrayList<FilterOption> parseOptions(JSONArray array) {
        ArrayList<FilterOption> options = new ArrayList<>();
        try {
            for (int i = 0; i < array.length(); i++) {
                options.add(FilterOption.parse(array.getJSONObject(i)));
            }
        } catch (Exception ex) {
            PelviriaUtils.logException(ex);
        }
        return options;
    }

    public void setUnits(ArrayList<FilterOption> units) {
        this.units = units;
    }

    public void setVisible(boolean isVisible) { }

    public void setManager(boolean isManager) { }

    public void setAboveUnits(ArrayList<FilterOption> aboveUnits) {
        this.aboveUnits = aboveUnits;
    }

    public void setJobs(ArrayList<FilterOption> jobs) {
        this.jobs = jobs;
    }

    public void setTypes(ArrayList<FilterOption> types) {
        this.types = types;
    }

    public void setNewUnitId(long newUnitId) { }
    public void setSUnit(boolean sUnit) { }

    public ArrayList<FilterOption> getUnits() {
        return units;
    }

    public ArrayList<FilterOption> getAboveUnits() {
        return aboveUnits;
    }

    public ArrayList<FilterOption> getTypes() {
        return types;
    }

    public ArrayList<FilterOption> getJobs() {
        return jobs;
    }
}
