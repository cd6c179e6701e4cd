/*
 * Builds one review section from its JSON by pairing each role header with that role's score. Each
 * header is copied into a new ReviewRole and scored by type: managers take the "manager" array
 * entry at the header's index, co-planners take the "co_planner" entry shifted back by the manager
 * array's length, and the employee takes the single "employee" string. Missing entries score "-".
 * Headers of other types, and managers or co-planners whose array is absent, are left out. Any
 * exception logs and returns null.
 */
package core.pelviria.dashboard.performance_reviews.reviewCard;

import core.pelviria.dashboard.performance_reviews.reviewCard.preview.ReviewRole;
import core.pelviria.dashboard.performance_reviews.reviewCard.preview.ReviewRoleType;
import core.pelviria.utils.PelviriaUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReviewSection implements Serializable {

    /**
     * Starts empty and is replaced by parse.
     */
    private ArrayList<ReviewRole> roles = new ArrayList<>();
    private boolean disabled;

    public ArrayList<ReviewRole> getRoles() {
        return roles;
    }

    public static ReviewSection parse(JSONObject json,
                                      ArrayList<ReviewRole> roleHeaders) {
        ReviewSection reviewSection = new ReviewSection();
        ArrayList<ReviewRole> roleValues = new ArrayList<>();

        try {

            // Example: headers M, M, C, E with manager ["4","5"], co_planner ["3"] and employee
            // "2" give M=4, M=5, C=3 (index 2-2=0) and E=2.
            for (int i = 0; i < roleHeaders.size(); i++) {

                ReviewRole values = new ReviewRole();

                values.setType(roleHeaders.get(i).getType());
                values.setName(roleHeaders.get(i).getName());
                values.setId(roleHeaders.get(i).getId());
                values.setPhoto(roleHeaders.get(i).getPhoto());

                // Read on each pass because it also supplies the offset for co-planner indexes.
                JSONArray arr = json.optJSONArray("manager");
                if (values.getType().equals(ReviewRoleType.MANAGER.getValue()) && arr != null) {
                    // An index past the array's end yields "-".
                    values.setScore(arr.optString(i, "-"));
                    roleValues.add(values);
                }

                if (values.getType().equals(ReviewRoleType.COPLANNER.getValue())) {
                    JSONArray coPlannerArr = json.optJSONArray("co_planner");
                    if (coPlannerArr != null) {
                        // co-planners follow the managers in the role list, so skip the manager entries
                        values.setScore(coPlannerArr.optString(arr != null ? i - arr.length() : i, "-"));
                        roleValues.add(values);
                    }
                }

                if (values.getType().equals(ReviewRoleType.EMPLOYEE.getValue())) {
                    // The employee score is one value, not indexed by header position.
                    values.setScore(json.optString("employee", "-"));
                    roleValues.add(values);
                }
            }

            reviewSection.setRoles(roleValues);
            // getBoolean throws when "disabled" is missing or not a boolean, so the whole section
            // becomes null.
            reviewSection.setDisabled(json.getBoolean("disabled"));

        } catch (Exception ex) {
            PelviriaUtils.logException(ex);
            // Callers get null rather than a partly filled section and must handle it.
            return null;
        }

        return reviewSection;
    }

    public boolean getDisabled() {
        return disabled;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    public void setRoles(ArrayList<ReviewRole> roles) {
        this.roles = roles;
    }


}
