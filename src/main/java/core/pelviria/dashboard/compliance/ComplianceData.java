/*
 * Holds one compliance summary decoded from a JSON reply: course count, employee totals, compliant
 * and non-compliant counts, a progress value and the list of unit filters. The static parse method
 * fills it from the optional complianceData and dropdowns objects. Whether the dropdowns should be
 * shown is recorded only when the dropdowns object exists. ComplianceRepository calls parse on a
 * worker thread, and the fragment reads the getters to fill its views.
 */
package core.pelviria.dashboard.compliance;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ComplianceData implements Serializable {

    private int courses;
    /**
     * Starts as an empty list, so a reply without dropdowns still yields an empty unit list.
     */
    private List<ComplianceFilter> units = new ArrayList<>();
    private int totalEmployees;
    private int compliant;
    private int nonCompliant;
    private float progress;
    private boolean includeDropdowns;



    public int getCompliant() {
        return compliant;
    }

    public int getCourses() {
        return courses;
    }

    public int getNonCompliant() {
        return nonCompliant;
    }

    public float getProgress() {
        return progress;
    }

    public int getTotalEmployees() {
        return totalEmployees;
    }

    public List<ComplianceFilter> getUnits() {
        return units;
    }

    public boolean isIncludeDropdowns() {
        return includeDropdowns;
    }

    public void setCompliant(int compliant) {
        this.compliant = compliant;
    }

    public void setCourses(int courses) {
        this.courses = courses;
    }

    public void setNonCompliant(int nonCompliant) {
        this.nonCompliant = nonCompliant;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public void setIncludeDropdowns(boolean includeDropdowns) {
        this.includeDropdowns = includeDropdowns;
    }

    public void setTotalEmployees(int totalEmployees) {
        this.totalEmployees = totalEmployees;
    }

    public void setLastUpdate(String lastUpdate) {

    }

    public void setUnits(List<ComplianceFilter> units) {
        this.units = units;
    }

    /**
     * Null input gives null, and so does any JSON error, including a dropdowns object without a
     * unit array or a complianceData value that is not an object. A missing complianceData key
     * leaves every count at zero. Example: {"complianceData":{"courses":5,"progress":72.5}} yields
     * courses 5, progress 72.5f, the other counts 0 and no units.
     */
    public static ComplianceData parse(String string, boolean returnDropDowns) {
        ComplianceData data = new ComplianceData();

        if (string == null)
            return null;

        try {
            JSONObject object = new JSONObject(string);

            if (object.has("complianceData")) {
                JSONObject complianceData = object.optJSONObject("complianceData");
                data.setCourses(complianceData.optInt("courses",0));
                data.setTotalEmployees(complianceData.optInt("total_employees",0));
                data.setCompliant(complianceData.optInt("compliant",0));
                data.setNonCompliant(complianceData.optInt("non_compliant",0));
                data.setProgress((float) complianceData.optDouble("progress",0));
                data.setLastUpdate(complianceData.optString("lastUpdate",""));
            }

            if (object.has("dropdowns")) {
                JSONArray unitArray = object.getJSONObject("dropdowns").getJSONArray("unit");
                data.setUnits(ComplianceFilter.parseList(unitArray));
                // includeDropdowns stays false whenever dropdowns is absent, whatever
                // returnDropDowns says.
                data.setIncludeDropdowns(returnDropDowns);
            }



        } catch (Exception e) {
            return null;
        }
        return data;
    }
}
