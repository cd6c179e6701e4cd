/*
 * Holds the general statistics shown in the dashboard's employee section: a course count and the
 * hours and compliant-rate texts. The static parse method reads them from the generalStats object
 * of a JSON reply. ComplianceRepository calls it on a worker thread, and ComplianceFragment
 * displays the getters.
 */
package core.pelviria.dashboard.compliance;

import java.io.Serializable;

import org.json.JSONObject;

public class GeneralStats implements Serializable {

    private int courses;

    public int getCourses() {
        return courses;
    }

    public void setCourses(int courses) {
        this.courses = courses;
    }

    public String getCompliantRate() {
        return compliantRate;
    }

    public void setCompliantRate(String compliantRate) {
        this.compliantRate = compliantRate;
    }

    private String compliantRate;
    private String hours;

    public String getHours() {
        return hours;
    }
    public void setHours(String hours) {
        this.hours = hours;
    }

    /**
     * Null or malformed JSON gives null. Without a generalStats key the result keeps courses 0 and
     * null strings. A present object missing hours or compliant_rate instead gives empty strings,
     * since optString falls back to "" there.
     */
    public static GeneralStats parse(String string) {
        GeneralStats stats = new GeneralStats();

        if (string == null)
            return null;

        try {
            JSONObject object = new JSONObject(string);
            if (object.has("generalStats")) {
                JSONObject json = object.optJSONObject("generalStats");
                stats.setBackgroundLimit(json.optInt("backgroundLimit",0));
                stats.setCompletionRate(json.optString("completion_rate",""));
                stats.setCompletionRateNr(json.optInt("completion_rate_nr",0));
                stats.setCompliantProgress(json.optInt("compliantProgress",0));
                stats.setCompliantUsersNr(json.optInt("compliantUsersNr",0));
                stats.setCompliantRate(json.optString("compliant_rate",""));
                // courses is read with optInt, so a fractional JSON number such as 2.6 is
                // truncated to 2.
                stats.setCourses(json.optInt("courses",0));
                stats.setEmployees(json.optString("employees",""));
                stats.setForceHideExcel(json.optBoolean("forceHideExcel",false));
                stats.setHours(json.optString("hours",""));
                stats.setNotCompliantUsersNr(json.optInt("notCompliantUsersNr",0));
            }
        } catch (Exception e) {
            return null;
        }

        return stats;
    }

    public void setForceHideExcel(boolean forceHideExcel) {

    }

    public void setCompletionRateNr(int completionRateNr) {

    }

    public void setBackgroundLimit(int backgroundLimit) {
    }

    public void setCompletionRate(String completionRate) {
    }

    public void setCompliantProgress(double compliantProgress) {

    }

    public void setEmployees(String employees) {

    }

    public void setCompliantUsersNr(int compliantUsersNr) {

    }

    public void setNotCompliantUsersNr(int notCompliantUsersNr) {

    }
}
