/*
 * Turns the members page's JSON into Employee rows for the member picker. parseList walks the
 * "members" array once and copies each entry's id, full name, photo and the two flags that keep a
 * member from being picked.
 */
package core.pelviria.skillsRequestAssessment.selectMember;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A member who can be asked for an assessment; one already assigned or disabled can't be picked.
 */
public class Employee implements Serializable {
    public long id;
    public String name;
    public String photoUrl;
    public boolean alreadyAssigned;
    public boolean disabled;

    /**
     * The "members" list of the members page; a response without it gives an empty list.
     */
    public static ArrayList<Employee> parseList(JSONObject json) {
        ArrayList<Employee> employees = new ArrayList<>();
        JSONArray members = json.optJSONArray("members");
        // The null check sits in the loop condition, so a response without "members" skips the
        // loop and returns the empty list.
        for (int i = 0; members != null && i < members.length(); i++) {
            JSONObject member = members.optJSONObject(i);
            Employee employee = new Employee();
            employee.id = member.optLong("id");
            // Missing name parts read as empty strings, so a member with only "Ann" as name
            // becomes "Ann " with a trailing space.
            employee.name = member.optString("name") + " " + member.optString("surname");
            employee.photoUrl = member.optString("photo");
            // Both flags default to false, so an entry without them can be picked.
            employee.alreadyAssigned = member.optBoolean("already", false);
            employee.disabled = member.optBoolean("disabled", false);
            employees.add(employee);
        }
        return employees;
    }
}
