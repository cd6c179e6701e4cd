/*
 * Builds CareerPathMember objects, an EmployeeItem plus a followed date and a progress value, from
 * the server's JSON. parseMembers reads the "members" array of a response object and hands each
 * element, turned back into a string, to parseMember. parseMember copies each known key onto the
 * inherited setters only when that key is present, so absent fields keep their defaults. A member
 * that fails to parse becomes a null entry in the list rather than stopping the others. A
 * malformed top-level response yields the members gathered so far.
 */
package core.pelviria.dashboard.employees.career_path;

import android.text.TextUtils;

import core.pelviria.dashboard.employees.EmployeeItem;
import core.pelviria.utils.PelviriaUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CareerPathMember extends EmployeeItem implements Serializable{


    private String followedDate;
    private Double progress;

    /**
     * Returns null for a null input, or when any exception is thrown while reading. For example,
     * hsuserids present but not an array causes this, so callers must handle null.
     */
    private static CareerPathMember parseMember(String member) {

        CareerPathMember employee = new CareerPathMember();
        JSONObject obj;

        if (member == null) {
            return null;
        }

        try {

            obj = new JSONObject(member);

            if (obj.has("id") && obj.optString("id") != null) {
                employee.setId(obj.optString("id"));
            }

            if (obj.has("hsuserid")) {
                employee.setUserId(obj.optString("hsuserid"));
            }

            // Each element is read with getInt, so a non-numeric entry throws and the whole member
            // is dropped. Ids are appended to the list returned by getUserIds.
            if (obj.has("hsuserids")) {
                JSONArray jsonArray = obj.getJSONArray("hsuserids");
                for (int i = 0; i < jsonArray.length(); i++) {
                    employee.getUserIds().add(jsonArray.getInt(i));
                }
            }

            if (obj.has("profile_url")) {
                employee.setProfileUrl(obj.optString("profile_url"));
            }

            if (obj.has("photo")) {
                employee.setPhoto(obj.optString("photo"));
            }

            if (obj.has("me")) {
                employee.setMe(obj.optBoolean("me"));
            }

            if (obj.has("superadmin")) {
                employee.setSuperAdmin(obj.optBoolean("superadmin"));
            }

            if (obj.has("name")) {
                employee.setName(obj.optString("name"));
            }

            if (obj.has("surname")) {
                employee.setSurname(obj.optString("surname"));
            }

            if (obj.has("username")) {
                employee.setUsername(obj.optString("username"));
            }

            if (obj.has("email")) {
                employee.setEmail(obj.optString("email"));
            }

            if (obj.has("role")) {
                employee.setRole(obj.optString("role"));
            }


            // Role flags sit in a nested settings object, and each flag is set only when its key
            // exists there.
            if (obj.has("settings")) {
                JSONObject settings = obj.optJSONObject("settings");
                if (settings.has("admin")) {
                    employee.setAdmin(settings.optBoolean("admin"));
                }

                if (settings.has("training_manager")) {
                    employee.setTrainingManager(settings.optBoolean("training_manager"));
                }

                if (settings.has("content_manager")) {
                    employee.setContentManager(settings.optBoolean("content_manager"));
                }

                if (settings.has("professional_instructor")) {
                    employee.setProfessionalInstructor(settings.optBoolean("professional_instructor"));
                }

                if (settings.has("hourly_worker")) {
                    employee.setHourlyWorker(settings.optBoolean("hourly_worker"));
                }
            }

            if (obj.has("total_hours")) {
                // Only the result of PelviriaUtils.splitColonField at index 0 is stored as total
                // hours.
                employee.setTotalHours(PelviriaUtils.splitColonField(obj.optString("total_hours"), 0));
            }

            if (obj.has("total_courses")) {
                employee.setTotalCourses(obj.optString("total_courses"));
            }

            if (obj.has("total_exams")) {
                employee.setTotalExams(obj.optString("total_exams"));
            }

            if (obj.has("completion_rate")) {
                // optInt coerces numeric strings and falls back to 0. For example, "75" gives 75
                // while "abc" gives 0.
                employee.setCompletionRate(obj.optInt("completion_rate"));
            }

            if (obj.has("total_completions")) {
                employee.setTotalCompletions(obj.optString("total_completions"));
            }

            // An empty followedDate string is skipped, so followedDate stays null rather than
            // becoming "".
            if (obj.has("followedDate") && !TextUtils.isEmpty(obj.optString("followedDate"))) {
                employee.setFollowedDate(obj.optString("followedDate"));
            }

            if (obj.has("progress")) {
                // optDouble returns NaN for a non-numeric value. progress can therefore be NaN
                // here, or null when the key is missing.
                employee.setProgress(obj.optDouble("progress"));
            }

        } catch (Exception e) {
            return null;
        }
        return employee;
    }

    public static List<CareerPathMember> parseMembers(String jsonMembers) {
        List<CareerPathMember> members = new ArrayList<>();
        try {
            // A response with no "members" key gives an empty list, not an error.
            if (new JSONObject(jsonMembers).has("members")) {
                JSONArray jsonArray = new JSONObject(jsonMembers).getJSONArray("members");
                int count = jsonArray.length();
                for (int i = 0; i < count; i++) {
                    // Each element is turned back into text so parseMember can parse it on its
                    // own; a null from parseMember is added as is.
                    members.add(CareerPathMember.parseMember(jsonArray.getJSONObject(i).toString()));
                }
            }
        } catch (JSONException e) {
            // The exception is logged, and the members parsed before it are returned. A response
            // that is not a JSON object yields an empty list.
            PelviriaUtils.logException(e);
            return members;
        }

        return members;
    }


    public String getFollowedDate() {
        return followedDate;
    }
    public Double getProgress() {
        return progress;
    }

    public void setFollowedDate(String followedDate) { this.followedDate = followedDate; }
    public void setProgress(Double progress) {this.progress = progress;}
}
