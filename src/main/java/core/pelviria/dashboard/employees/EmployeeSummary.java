/*
 * Parses a member's summary answer into a list of rows, one CareerPathsResult per entry of
 * "items", whose setters hold the row's keys under other names. A row's own career paths are
 * parsed by CareerPathsResult as well.
 */
package core.pelviria.dashboard.employees;

import core.pelviria.dashboard.employees.member.CareerPathsResult;
import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A member's general dashboard: one summary row per item type (courses, curricula, exams,
 * vignettes, job training, events, career paths). The screen fills in who the member is.
 */
public class EmployeeSummary {
    private String id;
    private String name;
    private String surname;
    private String photo;
    private List<CareerPathsResult> items = new ArrayList<>();

    /**
     * A row's "type" picks the screen it opens; "hours" is the shown text and "hoursNumber" the
     * numeric hours; "rank" 1 marks an area's row, any other a row of career paths. Returns null
     * for a null or malformed response.
     */
    public static EmployeeSummary parse(String json) {
        if (json == null)
            return null;
        EmployeeSummary summary = new EmployeeSummary();
        try {
            JSONObject obj = new JSONObject(json);
            JSONArray rows = obj.optJSONArray("items");
            // A missing "items" key gives a summary with no rows rather than null.
            if (rows != null) {
                for (int i = 0; i < rows.length(); i++) {
                    // getJSONObject throws on a non-object row, so one bad row makes the whole
                    // summary null.
                    JSONObject row = rows.getJSONObject(i);
                    CareerPathsResult item = new CareerPathsResult();
                    // Keys land in differently named fields: "type" in totalEmployees, "hours" in
                    // name, "hoursNumber" in completedCount, "items" in activeEmployees, "rate" in
                    // progress, "canMark" in loaded, "canMarkRequired" in visible, "canShow" in
                    // own and "defaultFilter" in total. Code reading a row must use the matching
                    // getters.
                    item.setTotalEmployees(row.optInt("type"));
                    item.setName(row.optString("hours"));
                    item.setCompletedCount(row.optInt("hoursNumber"));
                    item.setActiveEmployees(row.optInt("items"));
                    item.setProgress(row.optInt("rate"));
                    item.setLoaded(row.optBoolean("canMark"));
                    item.setVisible(row.optBoolean("canMarkRequired"));
                    item.setOwn(row.optBoolean("canShow"));
                    item.setTotal(row.optInt("defaultFilter"));
                    item.setRank(row.optInt("rank"));
                    JSONArray careers = row.optJSONArray("careerPaths");
                    if (careers != null) {
                        // The array is turned back into text because CareerPathsResult.fromJson
                        // takes a string. A null result leaves the row without career paths.
                        CareerPathsResult paths = CareerPathsResult.fromJson(careers.toString());
                        if (paths != null)
                            item.setCareerPaths(paths.getCareerPaths());
                    }
                    summary.items.add(item);
                }
            }
        } catch (Exception e) {
            PelviriaUtils.logException(e);
            return null;
        }
        return summary;
    }

    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getSurname() { return surname; }
    public void setSurname(String surname) { this.surname = surname; }
    public String getPhoto() { return photo; }
    public void setPhoto(String photo) { this.photo = photo; }
    public List<CareerPathsResult> getItems() { return items; }
}
