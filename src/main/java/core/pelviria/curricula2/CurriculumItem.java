/*
 * Turns one curriculum object of a JSON answer into a CurriculumItem, and a JSON array into a list
 * of them, reading every key with a default so a missing key never throws. Most fields are fixed
 * once parsed. Only enrolled, enrollPending and progress can change afterwards, so a screen can
 * update a row after an enroll or a progress change without parsing again.
 */
package core.pelviria.curricula2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One curriculum of the curriculum list. The due date is in seconds, 0 when there is none;
 * progress is 0..10; total time is in minutes.
 */
public class CurriculumItem implements Serializable {
    private long id;
    private String title;
    private String imageUrl;
    private String category;
    private double totalTime;
    private String instructor;
    private long authorId;
    private int coursesCount;
    private long dueDate;
    private boolean dueDateExpired;
    private boolean required;
    private boolean enrolled;
    /**
     * Never set by fromJson. It starts false and only setEnrollPending changes it, so a caller can
     * block enrolling without touching the server's enrollDisabled value.
     */
    private boolean enrollPending;
    private boolean enrollDisabled;
    private boolean isPublic;
    private double progress;

    /**
     * Expects a non-null object. Absent string keys become empty strings and absent numbers 0, so
     * a curriculum without "dueDate" gets 0, the no-due-date value.
     */
    public static CurriculumItem fromJson(JSONObject jo) {
        CurriculumItem item = new CurriculumItem();
        item.id = jo.optLong("id");
        item.title = jo.optString("title");
        item.imageUrl = jo.optString("image");
        item.category = jo.optString("category");
        item.totalTime = jo.optDouble("totalTime", 0);
        item.instructor = jo.optString("instructor");
        item.authorId = jo.optLong("authorId");
        item.coursesCount = jo.optInt("courses");
        item.dueDate = jo.optLong("dueDate");
        item.dueDateExpired = jo.optBoolean("dueDateExpired");
        item.required = jo.optBoolean("required");
        item.enrolled = jo.optBoolean("enrolled");
        item.enrollDisabled = jo.optBoolean("enrollDisabled");
        // Unlike the other flags, a missing "public" key counts as public.
        item.isPublic = jo.optBoolean("public", true);
        item.progress = jo.optDouble("progress", 0);
        return item;
    }

    /**
     * Entries that are not objects are skipped; a null array gives an empty list.
     */
    public static List<CurriculumItem> parseList(JSONArray array) {
        List<CurriculumItem> items = new ArrayList<>();
        // The null check sits in the loop condition, so a null array ends the loop before length()
        // is ever called.
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject jo = array.optJSONObject(i);
            if (jo != null)
                items.add(fromJson(jo));
        }
        return items;
    }

    public long getId() { return id; }
    public String getTitle() { return title; }
    public String getImageUrl() { return imageUrl; }
    public String getCategory() { return category; }
    public double getTotalTime() { return totalTime; }
    public String getInstructor() { return instructor; }
    public long getAuthorId() { return authorId; }
    public int getCoursesCount() { return coursesCount; }
    public long getDueDate() { return dueDate; }
    public boolean isDueDateExpired() { return dueDateExpired; }
    public boolean isRequired() { return required; }
    public boolean isEnrolled() { return enrolled; }
    public void setEnrolled(boolean enrolled) { this.enrolled = enrolled; }
    public void setEnrollPending(boolean enrollPending) { this.enrollPending = enrollPending; }
    /**
     * Counts as disabled when either the server disabled enrolling or the pending flag was set
     * locally; for example, enrollDisabled false and enrollPending true gives true.
     */
    public boolean isEnrollDisabled() { return enrollDisabled || enrollPending; }
    public boolean isPublic() { return isPublic; }
    public double getProgress() { return progress; }
    public void setProgress(double progress) { this.progress = progress; }
}
