/*
 * Holds a course's title, about text and bullet points, built from a JSON object by parse; it is
 * Serializable, so instances can be put into a Bundle or Intent.
 */
package core.pelviria.course_card;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CourseInfo2 implements Serializable{

    private String title, about;
    ArrayList<String> bullets = new ArrayList<>();

    /**
     * Returns null when the body is not a JSON object. A missing title or about becomes an empty
     * string through optString, and a missing bullets array leaves the list empty. For example
     * {"title":"A","bullets":["x","y"]} gives title A, an empty about and two bullets.
     */
    public static CourseInfo2 parse(String body) {
        CourseInfo2 courseInfo2 = null;
        try {

            JSONObject jObject = new JSONObject(body);

            courseInfo2 = new CourseInfo2();

            courseInfo2.setId(jObject.optInt("id"));
            courseInfo2.setTitle(jObject.optString("title"));
            courseInfo2.setAbout(jObject.optString("about"));
            JSONArray jBullets = jObject.optJSONArray("bullets");
            if (jBullets != null) {
                for (int i = 0; i < jBullets.length(); i++) {
                    courseInfo2.getBullets().add(jBullets.getString(i));
                }
            }
            return courseInfo2;

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }


    public String getAbout() {
        return about;
    }

    public ArrayList<String> getBullets() {
        return bullets;
    }

    public String getTitle() {
        return title;
    }

    public void setAbout(String about) {
        this.about = about;
    }

    public void setId(int id) {

    }

    public void setTitle(String title) {
        this.title = title;
    }
}
