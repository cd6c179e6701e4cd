/*
 * Parses a course from the list JSON into a Serializable object. Most fields are fixed after
 * parsing; only pending and enrolled can change, and the enroll flow uses them to update a row in
 * place.
 */
package core.pelviria.courselisting;

import core.pelviria.home_page.GroupOwner;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One course of a course list or home page course section. The due date is in seconds, 0 when
 * there is none; progress is 0..10.
 */
public class CourseItem implements Serializable {
    private int id;
    private String title;
    private String imageUrl;
    private String totalTime;
    private GroupOwner instructor;
    private GroupOwner provider;
    /**
     * Set while an enrollment waits, both from the server's "pending" key and by the enroll flow.
     */
    private boolean pending;
    private int stepsCount;
    private long dueDate;
    private boolean expired;
    private boolean required;
    private boolean enrolled;
    private int progress;
    private boolean archived;
    private boolean enrollDisabled;
    private String ribbonType;
    private String coupon;

    /**
     * A missing instructor or provider reads as one with an empty name.
     */
    public static CourseItem fromJson(JSONObject jo) {
        CourseItem item = new CourseItem();
        item.id = jo.optInt("id");
        item.title = jo.optString("title");
        item.imageUrl = jo.optString("image");
        item.totalTime = jo.optString("totalTime");
        // GroupOwner.fromJson takes a string, so the nested object is turned back into text before
        // it is parsed again.
        item.instructor = GroupOwner.fromJson(jo.optJSONObject("instructor") != null ? jo.optJSONObject("instructor").toString() : "{}");
        item.provider = GroupOwner.fromJson(jo.optJSONObject("provider") != null ? jo.optJSONObject("provider").toString() : "{}");
        item.pending = jo.optBoolean("pending");
        item.stepsCount = jo.optInt("steps");
        // optLong gives 0 for a missing key, which matches the value for no due date.
        item.dueDate = jo.optLong("dueDate");
        item.expired = jo.optBoolean("expired");
        item.required = jo.optBoolean("required");
        item.enrolled = jo.optBoolean("enrolled");
        // Kept as the server sends it; nothing here checks the 0..10 range.
        item.progress = jo.optInt("progress");
        item.archived = jo.optBoolean("archived");
        item.enrollDisabled = jo.optBoolean("enrollDisabled");
        // Keys differ from the field names: "image", "steps" and "ribbon" feed imageUrl,
        // stepsCount and ribbonType.
        item.ribbonType = jo.optString("ribbon");
        item.coupon = jo.optString("coupon");
        return item;
    }

    /**
     * Entries that are not objects are skipped; a null array gives an empty list.
     */
    public static List<CourseItem> parseList(JSONArray array) {
        // Order follows the array, and a list is always returned, never null.
        List<CourseItem> items = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                // optJSONObject returns null for a null, number or string entry, which is how
                // those entries are skipped.
                JSONObject jo = array.optJSONObject(i);
                if (jo != null)
                    items.add(fromJson(jo));
            }
        }
        return items;
    }

    public int getId() { return id; }
    public String getTitle() { return title; }
    public String getImageUrl() { return imageUrl; }
    public String getTotalTime() { return totalTime; }
    public GroupOwner getInstructor() { return instructor; }
    public GroupOwner getProvider() { return provider; }
    public boolean isPending() { return pending; }
    /**
     * These are the only setters: the course list marks a row pending while its enroll request
     * runs, and the view model sets both flags from the answer.
     */
    public void setPending(boolean pending) { this.pending = pending; }
    public int getStepsCount() { return stepsCount; }
    public long getDueDate() { return dueDate; }
    public boolean isExpired() { return expired; }
    public boolean isRequired() { return required; }
    public boolean isEnrolled() { return enrolled; }
    public void setEnrolled(boolean enrolled) { this.enrolled = enrolled; }
    public int getProgress() { return progress; }
    public boolean isArchived() { return archived; }
    public boolean isEnrollDisabled() { return enrollDisabled; }
    public String getRibbonType() { return ribbonType; }
    public String getCoupon() { return coupon; }
}
