/*
 * Turns a JSON array of category objects into CourseCategory items, keeping the order of the
 * array.
 */
package core.pelviria.course_card;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a course's academy categories, each an object with "id" and "name".
 */
public class CategoryHelper {

    /**
     * An element that is not an object throws JSONException; a missing id becomes 0 and a missing
     * name an empty string.
     */
    public static ArrayList<CourseCategory> fromJsonArray(JSONArray array) throws JSONException {
        ArrayList<CourseCategory> categories = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject category = array.getJSONObject(i);
            categories.add(new CourseCategory(category.optInt("id"), category.optString("name")));
        }
        return categories;
    }
}
