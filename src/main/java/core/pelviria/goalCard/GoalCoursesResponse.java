/*
 * Parses a course-list response: the status (0 if absent) and the courses under data.courses, each
 * built by GoalCourse.fromJson. The message is read but setMessage stores nothing. Malformed JSON,
 * or a missing data object or courses array, is logged and gives null.
 */
package core.pelviria.goalCard;

import static core.pelviria.utils.PelviriaUtils.logException;

import core.pelviria.goalListing.GoalCourse;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GoalCoursesResponse implements Serializable {


    private int status;
    private ArrayList<GoalCourse> courses;


    public static GoalCoursesResponse parse(String json) {
        GoalCoursesResponse response = new GoalCoursesResponse();
        try {
            JSONObject root = new JSONObject(json);
            response.setStatus(root.optInt("status", 0));
            response.setMessage(root.optString("message", ""));

            ArrayList<GoalCourse> courses = new ArrayList<>();
            // getJSONObject and getJSONArray throw on a missing key, so an absent data object or
            // courses array goes to the catch rather than giving an empty list.
            JSONArray coursesJson = root.getJSONObject("data").getJSONArray("courses");
            if (coursesJson != null) {
                for (int i = 0; i < coursesJson.length(); i++) {
                    courses.add(GoalCourse.fromJson(coursesJson.getJSONObject(i)));
                }
            }
            response.setCourses(courses);

            return response;
        } catch (Exception e) {
            logException(e);
            return null;
        }
    }


    public ArrayList<GoalCourse> getCourses() {
        return courses;
    }

    public int getStatus() {
        return status;
    }

    public void setCourses(ArrayList<GoalCourse> courses) {
        this.courses = courses;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setMessage(String message) {
    }
}
