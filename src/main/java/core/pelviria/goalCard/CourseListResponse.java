/*
 * Turns a JSON response text into a course count plus a list of GoalCourse items, built in array
 * order by GoalCourse.fromJson. Any parse failure is logged and makes the whole result null, so
 * callers must check for null before reading.
 */
package core.pelviria.goalCard;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import core.pelviria.goalListing.GoalCourse;
import core.pelviria.utils.PelviriaUtils;

public class CourseListResponse implements Serializable {

    private int count;
    private ArrayList<GoalCourse> courses;

    public static CourseListResponse parse(String response) {
        CourseListResponse resp = new CourseListResponse();
        try {
            JSONObject o = new JSONObject(response);

            // A missing count key gives 0 rather than failing.
            resp.setCount(o.optInt("count", 0));
            // Unlike count, the courses key is required: getJSONArray throws when it is absent or
            // not an array, which lands in the catch and returns null.
            JSONArray goalsJSON = o.getJSONArray("courses");

            ArrayList<GoalCourse> goals = new ArrayList<>();

            if (goalsJSON != null && goalsJSON.length() > 0){

                for (int index = 0; index < goalsJSON.length(); index++){
                    goals.add(GoalCourse.fromJson(goalsJSON.getJSONObject(index)));
                }
            }

            resp.setCourses(goals);

        } catch (Exception e) {
            PelviriaUtils.logException(e);
            return null;
        }

        return resp;
    }



    public int getCount() {
        return count;
    }

    public ArrayList<GoalCourse> getCourses() {
        return courses;
    }


    public void setCount(int count) {
        this.count = count;
    }

    public void setCourses(ArrayList<GoalCourse> courses) {
        this.courses = courses;
    }
}
