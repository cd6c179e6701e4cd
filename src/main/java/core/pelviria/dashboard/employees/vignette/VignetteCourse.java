/*
 * Turns a JSON array of course objects into VignetteCourse instances. parseCourses walks the array
 * and hands each element, as text, to parseCourse, which copies the known keys into a new object
 * through its setters. Fields whose keys are absent keep Java defaults (0, null or false), and
 * every parsed course is marked unlocked.
 */
package core.pelviria.dashboard.employees.vignette;

import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VignetteCourse {
    private int id;
    private String name;
    private String image;
    private String users;
    private boolean locked;

    public static List<VignetteCourse> parseCourses(String result) {
        List<VignetteCourse> courses = new ArrayList<>();
        // Any JSONException, including one from input that is not an array, discards the courses
        // collected so far and returns an empty list rather than a partial one.
        try {
            JSONArray array = new JSONArray(result);
            for (int i = 0; i < array.length(); i++) {

                // Elements that fail to parse come back as null and are skipped, so the list can
                // be shorter than the array.
                VignetteCourse course = parseCourse(array.get(i).toString());
                if (course != null)
                    courses.add(course);

            }

        } catch (JSONException e) {
            PelviriaUtils.logException(e);
            return new ArrayList<>();
        }
        return courses;
    }

    private static VignetteCourse parseCourse(String json) {

        VignetteCourse course = new VignetteCourse();
        if (json == null)
            return null;
        try {
            JSONObject obj = new JSONObject(json);
            if (obj.has("id"))
                course.setId(obj.optInt("id"));
            if (obj.has("name"))
                if (obj.optString("name") != null)
                    course.setName(obj.optString("name"));
            if (obj.has("image"))
                if (obj.optString("image") != null)
                    course.setImage(obj.optString("image"));
            if(obj.has("course_name"))
                if (obj.optString("course_name") != null){
                    course.setCourseName((obj.optString("course_name")));
                }
            if (obj.has("users"))
                if (obj.optString("users") != null)
                    course.setUsers(obj.optString("users"));

                course.setLocked(false);


        } catch (Exception e) {
            return null;

        }
        return course;
    }


    public void setCourseName(String course_name) {
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }



    public String getUsers() {
        return users;
    }

    public int getId() {
        return id;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }


    public void setUsers(String users) {
        this.users = users;
    }

    public void setId(int id) {
        this.id = id;
    }
}
