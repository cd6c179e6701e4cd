/*
 * Turns JSON text into CourseSummary objects, one at a time through parse, or from an array
 * through parseList, which hands each element back to parse as text. Curriculum.parse feeds it a
 * curriculum's "courses" array.
 */
package core.pelviria.home_page.curriculum;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CourseSummary implements Serializable {


    /**
     * Null input, or text that is not a JSON object, gives null. Absent keys become 0 or an empty
     * string, because optInt and optString are used.
     */
    public static CourseSummary parse(String json) {
        if (json == null) {
            return null;
        }

        CourseSummary course = new CourseSummary();

        try {
            JSONObject jo = new JSONObject(json);

            course.setId(jo.optInt("id"));
            course.setName(jo.optString("name"));
            course.setPhoto(jo.optString("photo"));
            course.setLink(jo.optString("link"));
            course.setLabel(jo.optString("label"));
            course.setCompletion(jo.optString("completion"));
        }
        catch (Exception e) {
            return null;
        }

        return course;
    }

    /**
     * Each element is turned back into text with toString and parsed on its own. An element that
     * is not an object makes parse return null, and it is then skipped. A failure to read the
     * array itself returns a new empty list, with nothing logged.
     */
    public static List<CourseSummary> parseList(String json) {
        List<CourseSummary> courses = new ArrayList<>();

        try {
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                CourseSummary parsedCourse = parse(jsonArray.get(i).toString());
                if (parsedCourse != null) {
                    courses.add(parsedCourse);
                }
            }
        } catch (JSONException e) {
            return new ArrayList<>();
        }

        return courses;
    }

    public void setId(int id) {

    }

    public void setName(String name) {

    }

    public void setPhoto(String photo) {

    }

    public void setLink(String link) {

    }

    public void setLabel(String label) {

    }

    public void setCompletion(String completion) {

    }
}
