/*
 * Parses the course form's data in one pass. The same JSON string yields the course itself,
 * through CourseInfo.parseWrapped, and three spinner lists. Categories use their id as key and
 * their name as label. Each list stays empty, never null, when its array is missing, so callers
 * can bind the adapters without checks.
 */
package core.pelviria.course_card;

import core.pelviria.skillsManualAssessment.UserPerformanceSpinnerAdapter.SpinnerItem;
import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * What the course form needs: the course being edited (empty when creating) and the choices for
 * its category, level and language spinners.
 */
public class CourseModel {

    private CourseInfo course;
    private ArrayList<SpinnerItem> categories = new ArrayList<>();
    private ArrayList<SpinnerItem> levels = new ArrayList<>();
    private ArrayList<SpinnerItem> languages = new ArrayList<>();

    /**
     * Returns null for null input or malformed JSON. Levels and languages are plain strings, used
     * as both key and label.
     */
    public static CourseModel fromJson(String json) {
        if (json == null) {
            return null;
        }
        try {
            JSONObject jo = new JSONObject(json);
            CourseModel model = new CourseModel();
            // parseWrapped is given the raw string and not jo, so it parses the whole answer again
            // on its own.
            model.course = CourseInfo.parseWrapped(json);
            JSONArray categories = jo.optJSONArray("categories");
            for (int i = 0; categories != null && i < categories.length(); i++) {
                JSONObject category = categories.getJSONObject(i);
                // Ids are kept as strings, so a numeric id 3 becomes the key "3".
                model.categories.add(new SpinnerItem(category.optString("id"), category.optString("name"), true));
            }
            JSONArray levels = jo.optJSONArray("levels");
            for (int i = 0; levels != null && i < levels.length(); i++) {
                model.levels.add(new SpinnerItem(levels.getString(i), levels.getString(i), true));
            }
            JSONArray languages = jo.optJSONArray("languages");
            for (int i = 0; languages != null && i < languages.length(); i++) {
                model.languages.add(new SpinnerItem(languages.getString(i), languages.getString(i), true));
            }
            return model;
        } catch (JSONException e) {
            PelviriaUtils.logException(e);
            return null;
        }
    }

    public CourseInfo getCourse() {
        return course;
    }

    public ArrayList<SpinnerItem> getCategories() {
        return categories;
    }

    public ArrayList<SpinnerItem> getLevels() {
        return levels;
    }

    public ArrayList<SpinnerItem> getLanguages() {
        return languages;
    }
}
