/*
 * Parses the paged course list reply, expected as {"data":{"list":{"more":...,"data":[...]}}},
 * into a course list and a more-pages flag. The inner array is handed to
 * VignetteCourse.parseCourses.
 */
package core.pelviria.dashboard.employees.vignette;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class VignetteCourseList {
    private int total;
    private List<VignetteCourse> courses;
    private boolean hasMore;

    public VignetteCourseList() {
        this.courses = new ArrayList<>();
    }


    public static VignetteCourseList parseCourseList(String json) {
        VignetteCourseList courseList = new VignetteCourseList();
        if (json == null)
            return null;
        // Null input, malformed JSON, or a missing data or list object returns null. A missing
        // more key leaves hasMore false, and a missing inner data key leaves the empty list from
        // the constructor.
        try {
            JSONObject obj = new JSONObject(json);
            JSONObject _obj = obj.getJSONObject("data").getJSONObject("list");
            if (_obj.has("more"))
                courseList.setHasMore(_obj.optBoolean("more"));
            if (_obj.has("data")) {
                List<VignetteCourse> courses = VignetteCourse.parseCourses(_obj.get("data").toString());
                courseList.setCourses(courses);

            }

        } catch (Exception e) {
            return null;

        }
        return courseList;
    }

    /**
     * The parser never sets total, so it reads 0 unless setTotal is called.
     */
    public int getTotal() {
        return total;
    }

    public List<VignetteCourse> getCourses() {
        return courses;
    }

    public boolean hasMore() {
        return hasMore;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setCourses(List<VignetteCourse> courses) {
        this.courses = courses;
    }


}
