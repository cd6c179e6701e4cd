/*
 * Wraps one page of the courses list. parse hands the "courses" array to CourseInfo.parseList, so
 * the course list is never null. A reply without the flags reads as false, which means no further
 * page.
 */
package core.pelviria.dashboard.employees.member.course;

import java.util.List;

import org.json.JSONObject;

/**
 * One page of a member's courses, whether more pages follow and whether the server returned the
 * loaded list.
 */
public class MemberCoursesResponse {
    private List<CourseInfo> courses;
    private boolean more;
    private boolean loadedList;

    /**
     * Returns null for a null or malformed response.
     */
    public static MemberCoursesResponse parse(String json) {
        if (json == null)
            return null;
        try {
            JSONObject obj = new JSONObject(json);
            MemberCoursesResponse response = new MemberCoursesResponse();
            // optJSONArray gives null when the key is absent or is not an array, and parseList
            // turns that into an empty list.
            response.courses = CourseInfo.parseList(obj.optJSONArray("courses"));
            response.more = obj.optBoolean("more");
            response.loadedList = obj.optBoolean("loadedList");
            return response;
        } catch (Exception e) {
            return null;
        }
    }

    public List<CourseInfo> getCourses() {
        return courses;
    }

    public boolean hasMore() {
        return more;
    }

    public boolean hasLoadedList() {
        return loadedList;
    }
}
