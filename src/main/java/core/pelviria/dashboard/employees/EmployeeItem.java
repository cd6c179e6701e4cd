/*
 * Turns one member JSON string into an EmployeeItem, filling a field only when its key is present
 * in the answer. A field whose key is missing keeps its starting value: null for the identity
 * strings, an empty string for the text totals, and false or 0 otherwise. Parsing is all or
 * nothing: any thrown exception drops the whole member and returns null.
 */
package core.pelviria.dashboard.employees;

import core.pelviria.utils.PelviriaUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A member row of the employee dashboards: who the member is, their roles and their totals.
 * Event and career path members extend it with their own fields.
 */
public class EmployeeItem implements Serializable {
    private String id;
    private String userId;
    /**
     * Starts empty and is filled through getUserIds(), which hands out the list itself, so both
     * fromJson and callers append to this same list.
     */
    private List<Integer> userIds = new ArrayList<>();
    private String profileUrl;
    private String photo;
    private boolean me;
    private boolean superAdmin;
    private String name;
    private String surname;
    private String username;
    private String email;
    private String role;
    private boolean admin;
    private boolean trainingManager;
    private boolean contentManager;
    private boolean professionalInstructor;
    private boolean hourlyWorker;
    /**
     * The text totals start as empty strings rather than null, so a missing total reads as an
     * empty string.
     */
    private String totalHours = "";
    private String totalCourses = "";
    private String totalExams = "";
    /**
     * The only numeric total; the others are kept as the server's text.
     */
    private int completionRate;
    private String totalCompletions = "";

    /**
     * Reads a member of the "members" list the way the event and career path members read their
     * shared keys; any failure gives null.
     */
    public static EmployeeItem fromJson(String json) {
        EmployeeItem item = new EmployeeItem();
        try {
            JSONObject obj = new JSONObject(json);
            // Each key is checked with has() first, so a missing key keeps the field's starting
            // value instead of the empty string optString would give.
            if (obj.has("id")) item.setId(obj.optString("id"));
            if (obj.has("hsuserid")) item.setUserId(obj.optString("hsuserid"));
            if (obj.has("hsuserids")) {
                // getJSONArray and getInt throw when "hsuserids" is not an array or holds a
                // non-number, which makes the whole method return null.
                JSONArray ar = obj.getJSONArray("hsuserids");
                for (int i = 0; i < ar.length(); i++) {
                    item.getUserIds().add(ar.getInt(i));
                }
            }
            if (obj.has("profile_url")) item.setProfileUrl(obj.optString("profile_url"));
            if (obj.has("photo")) item.setPhoto(obj.optString("photo"));
            if (obj.has("me")) item.setMe(obj.optBoolean("me"));
            if (obj.has("superadmin")) item.setSuperAdmin(obj.optBoolean("superadmin"));
            if (obj.has("name")) item.setName(obj.optString("name"));
            if (obj.has("surname")) item.setSurname(obj.optString("surname"));
            if (obj.has("username")) item.setUsername(obj.optString("username"));
            if (obj.has("email")) item.setEmail(obj.optString("email"));
            if (obj.has("role")) item.setRole(obj.optString("role"));
            if (obj.has("settings")) {
                // optJSONObject gives null when "settings" is not an object; the next line then
                // throws and the method returns null. Inside the object, each missing role flag
                // reads as false.
                JSONObject settings = obj.optJSONObject("settings");
                item.setAdmin(settings.optBoolean("admin"));
                item.setTrainingManager(settings.optBoolean("training_manager"));
                item.setContentManager(settings.optBoolean("content_manager"));
                item.setProfessionalInstructor(settings.optBoolean("professional_instructor"));
                item.setHourlyWorker(settings.optBoolean("hourly_worker"));
            }
            // The stored hours are what PelviriaUtils.splitColonField returns for the string with
            // argument 0, not the raw value.
            if (obj.has("total_hours")) item.setTotalHours(PelviriaUtils.splitColonField(obj.optString("total_hours"), 0));
            if (obj.has("total_courses")) item.setTotalCourses(obj.optString("total_courses"));
            if (obj.has("total_exams")) item.setTotalExams(obj.optString("total_exams"));
            // A non-numeric rate reads as 0.
            if (obj.has("completion_rate")) item.setCompletionRate(obj.optInt("completion_rate"));
            if (obj.has("total_completions")) item.setTotalCompletions(obj.optString("total_completions"));
        } catch (Exception e) {
            // The exception is not logged, so the caller only sees null.
            return null;
        }
        return item;
    }

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    /**
     * Returns the live list, so callers that add to it change this item.
     */
    public List<Integer> getUserIds() { return userIds; }
    public void setProfileUrl(String profileUrl) { this.profileUrl = profileUrl; }
    public String getPhoto() { return photo; }
    public void setPhoto(String photo) { this.photo = photo; }
    public void setMe(boolean me) { this.me = me; }
    public void setSuperAdmin(boolean superAdmin) { this.superAdmin = superAdmin; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getSurname() { return surname; }
    public void setSurname(String surname) { this.surname = surname; }
    public void setUsername(String username) { this.username = username; }
    public void setEmail(String email) { this.email = email; }
    public void setRole(String role) { this.role = role; }
    public void setAdmin(boolean admin) { this.admin = admin; }
    public void setTrainingManager(boolean trainingManager) { this.trainingManager = trainingManager; }
    public void setContentManager(boolean contentManager) { this.contentManager = contentManager; }
    public void setProfessionalInstructor(boolean professionalInstructor) { this.professionalInstructor = professionalInstructor; }
    public void setHourlyWorker(boolean hourlyWorker) { this.hourlyWorker = hourlyWorker; }
    public String getTotalHours() { return totalHours; }
    public void setTotalHours(String totalHours) { this.totalHours = totalHours; }
    public String getTotalCourses() { return totalCourses; }
    public void setTotalCourses(String totalCourses) { this.totalCourses = totalCourses; }
    public void setTotalExams(String totalExams) { this.totalExams = totalExams; }
    public int getCompletionRate() { return completionRate; }
    public void setCompletionRate(int completionRate) { this.completionRate = completionRate; }
    public String getTotalCompletions() { return totalCompletions; }
    public void setTotalCompletions(String totalCompletions) { this.totalCompletions = totalCompletions; }
}
