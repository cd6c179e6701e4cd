/*
 * Parses the general dashboard answer into an object with no setters, so parse is the only way to
 * fill it and the getters return the parsed values. Missing keys fall back to 0, false or "0", so
 * a partial answer still gives a usable object. A structural problem, such as a non-object entry
 * in the course status list, makes the whole parse return null instead.
 */
package core.pelviria.dashboard.employees;

import core.pelviria.dashboard.employees.member.MemberItem;
import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The academy's general dashboard: member, course, curriculum, job training, exam, vignette and
 * event totals, the career paths, and the course statuses the members dashboard filters by.
 */
public class DashboardData {

    private int employeesCount, averageCourses, averageCompletionRate;
    /**
     * Kept as a string, not a number, and defaults to "0" both here and in parse when the key is
     * missing.
     */
    private String totalHours = "0";
    private boolean viewMoreMode;
    private int purchasedCourses, privateCourses, totalCourses;
    private int totalChecklists, totalTasks;
    private int privateCurricula, curriculaTotalCourses, totalCurricula;
    private int totalExams;
    private boolean vignettesEnabled;
    private int totalVignettes;
    private int totalEvents, totalParticipants, classAttendance, liveAttendance;
    private boolean careersEnabled;
    /**
     * Both lists start empty. courseStatusList stays empty when its key is missing, while
     * careerPaths is replaced by whatever Career.listFromJson returns.
     */
    private List<Career> careerPaths = new ArrayList<>();
    private ArrayList<MemberItem> courseStatusList = new ArrayList<>();
    private int academyMembersStatus;
    private boolean retiredExternal;

    /**
     * Returns null for a null or malformed response.
     */
    public static DashboardData parse(String json) {
        if (json == null)
            return null;
        DashboardData data = new DashboardData();
        try {
            JSONObject obj = new JSONObject(json);
            // Example: an answer of {"employeesCount":5} gives 5 employees, totalHours "0", and 0
            // or false for every other total and flag.
            data.employeesCount = obj.optInt("employeesCount");
            data.averageCourses = obj.optInt("averageCourses");
            data.averageCompletionRate = obj.optInt("averageCompletionRate");
            data.totalHours = obj.optString("totalHours", "0");
            data.viewMoreMode = obj.optBoolean("viewMoreMode");
            data.purchasedCourses = obj.optInt("purchasedCourses");
            data.privateCourses = obj.optInt("privateCourses");
            data.totalCourses = obj.optInt("totalCourses");
            data.totalChecklists = obj.optInt("totalChecklists");
            data.totalTasks = obj.optInt("totalTasks");
            data.privateCurricula = obj.optInt("privateCurricula");
            data.curriculaTotalCourses = obj.optInt("curriculaTotalCourses");
            data.totalCurricula = obj.optInt("totalCurricula");
            data.totalExams = obj.optInt("totalExams");
            data.vignettesEnabled = obj.optBoolean("vignettesEnabled");
            data.totalVignettes = obj.optInt("totalVignettes");
            data.totalEvents = obj.optInt("totalEvents");
            data.totalParticipants = obj.optInt("totalParticipants");
            data.classAttendance = obj.optInt("classAttendance");
            data.liveAttendance = obj.optInt("liveAttendance");
            data.careersEnabled = obj.optBoolean("careersEnabled");
            // Career.listFromJson gets the raw string rather than obj, so it parses the whole
            // answer again on its own.
            data.careerPaths = Career.listFromJson(json);
            JSONArray statuses = obj.optJSONArray("courseStatusList");
            if (statuses != null) {
                for (int i = 0; i < statuses.length(); i++) {
                    // getJSONObject throws on an entry that is not an object, so one bad status
                    // entry discards the whole dashboard instead of being skipped.
                    data.courseStatusList.add(MemberItem.fromJson(statuses.getJSONObject(i)));
                }
            }
            data.academyMembersStatus = obj.optInt("academyMembersStatus");
            data.retiredExternal = obj.optBoolean("retiredExternal");
        } catch (Exception e) {
            // Any failure is logged and yields null; the partly filled object is thrown away.
            PelviriaUtils.logException(e);
            return null;
        }
        return data;
    }

    public int getEmployeesCount() { return employeesCount; }
    public int getAverageCourses() { return averageCourses; }
    public int getAverageCompletionRate() { return averageCompletionRate; }
    public String getTotalHours() { return totalHours; }
    public boolean isViewMoreMode() { return viewMoreMode; }
    public int getPurchasedCourses() { return purchasedCourses; }
    public int getPrivateCourses() { return privateCourses; }
    public int getTotalCourses() { return totalCourses; }
    public int getTotalChecklists() { return totalChecklists; }
    public int getTotalTasks() { return totalTasks; }
    public int getPrivateCurricula() { return privateCurricula; }
    public int getCurriculaTotalCourses() { return curriculaTotalCourses; }
    public int getTotalCurricula() { return totalCurricula; }
    public int getTotalExams() { return totalExams; }
    public boolean isVignettesEnabled() { return vignettesEnabled; }
    public int getTotalVignettes() { return totalVignettes; }
    public int getTotalEvents() { return totalEvents; }
    public int getTotalParticipants() { return totalParticipants; }
    public int getClassAttendance() { return classAttendance; }
    public int getLiveAttendance() { return liveAttendance; }
    public boolean isCareersEnabled() { return careersEnabled; }
    public List<Career> getCareerPaths() { return careerPaths; }
    /**
     * Returns the list itself, so a caller's changes show up in this object.
     */
    public ArrayList<MemberItem> getCourseStatusList() { return courseStatusList; }
    public int getAcademyMembersStatus() { return academyMembersStatus; }
    public boolean isRetiredExternal() { return retiredExternal; }
}
