/*
 * Turns JSON rows into PrerequisiteItem values. parseList reads a whole JSON string whose rows
 * state their own type. parseCourses and parseEvents take an array that is already parsed and mark
 * every row "Course" or "Event". All three share fromJson, which reads every field with opt, so a
 * missing key gives a default, not an exception. Only an unreadable array or an entry that is not
 * an object throws JSONException. progress is the only field that can change after parsing.
 */
package core.pelviria.prerequisites;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One prerequisite (or equivalent) row: a course, a curriculum or an event.
 */
public class PrerequisiteItem implements Serializable {

    private int id;
    private String title;
    private String imageUrl;
    private int progress;
    private String objectType;
    private String shortcutType;
    private String eventCategory;
    private boolean bundle;
    private String link;
    private boolean accessible;
    private String startDate;
    private String endDate;
    private String startTime;
    private String endTime;

    /**
     * The prerequisites list: each entry names its own object type ("Course", "Curriculum" or
     * "Event").
     */
    public static List<PrerequisiteItem> parseList(String json) throws JSONException {
        List<PrerequisiteItem> items = new ArrayList<>();
        JSONArray array = new JSONArray(json);
        for (int i = 0; i < array.length(); i++) {
            JSONObject jo = array.getJSONObject(i);
            // When a row has no "objectType", optString gives "", not null.
            PrerequisiteItem item = fromJson(jo, jo.optString("objectType"));
            // shortcutType is read only on this path, so items from parseCourses and parseEvents
            // keep null. The null fallback also keeps it null, rather than "", when a row lacks
            // the key.
            item.shortcutType = jo.optString("shortcutType", null);
            items.add(item);
        }
        return items;
    }

    public static List<PrerequisiteItem> parseCourses(JSONArray array) throws JSONException {
        List<PrerequisiteItem> items = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            items.add(fromJson(array.getJSONObject(i), "Course"));
        }
        return items;
    }

    public static List<PrerequisiteItem> parseEvents(JSONArray array) throws JSONException {
        List<PrerequisiteItem> items = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            items.add(fromJson(array.getJSONObject(i), "Event"));
        }
        return items;
    }

    private static PrerequisiteItem fromJson(JSONObject jo, String objectType) {
        PrerequisiteItem item = new PrerequisiteItem();
        item.objectType = objectType;
        // Missing keys give their opt defaults: 0 for id and progress, "" for the strings and
        // false for bundle.
        item.id = jo.optInt("id");
        item.title = jo.optString("title");
        item.imageUrl = jo.optString("image");
        item.progress = jo.optInt("progress");
        // The JSON key "category" is stored as eventCategory.
        item.eventCategory = jo.optString("category");
        item.bundle = jo.optBoolean("bundle");
        item.link = jo.optString("link");
        // accessible defaults to true, so a row without the key counts as accessible.
        item.accessible = jo.optBoolean("accessible", true);
        item.startDate = jo.optString("startDate");
        item.endDate = jo.optString("endDate");
        item.startTime = jo.optString("startTime");
        item.endTime = jo.optString("endTime");
        return item;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getObjectType() {
        return objectType;
    }

    public String getShortcutType() {
        return shortcutType;
    }

    public String getEventCategory() {
        return eventCategory;
    }

    public boolean isBundle() {
        return bundle;
    }

    public String getLink() {
        return link;
    }

    public boolean isAccessible() {
        return accessible;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }
}
