/*
 * Parses the files, links and courses of a goal from one JSON object, each list from its own key
 * and in server order.
 */
package core.pelviria.goalListing;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The materials of a goal: its files, links and courses. Missing lists are empty.
 */
public class GoalMaterials implements Serializable {

    /**
     * Created with the object and never reassigned, so the getters never return null, even when a
     * key is missing.
     */
    private ArrayList<GoalAttachment> files = new ArrayList<>();
    private ArrayList<GoalLink> links = new ArrayList<>();
    private ArrayList<GoalCourse> courses = new ArrayList<>();

    public static GoalMaterials fromJson(JSONObject json) {
        GoalMaterials materials = new GoalMaterials();
        JSONArray array = json.optJSONArray("files");
        // The array null check sits in the loop condition, so a missing or non-array key leaves
        // the list empty. Each element is fetched with optJSONObject.
        for (int i = 0; array != null && i < array.length(); i++)
            materials.files.add(GoalAttachment.fromJson(array.optJSONObject(i)));
        array = json.optJSONArray("links");
        for (int i = 0; array != null && i < array.length(); i++)
            materials.links.add(GoalLink.fromJson(array.optJSONObject(i)));
        array = json.optJSONArray("courses");
        for (int i = 0; array != null && i < array.length(); i++)
            materials.courses.add(GoalCourse.fromJson(array.optJSONObject(i)));
        return materials;
    }

    /**
     * Returns the live list, not a copy; Fragment_About puts it straight into Intent extras.
     */
    public ArrayList<GoalAttachment> getFiles() {
        return files;
    }

    public ArrayList<GoalLink> getLinks() {
        return links;
    }

    public ArrayList<GoalCourse> getCourses() {
        return courses;
    }
}
