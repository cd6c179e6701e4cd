/*
 * Turns course JSON from the server into CourseInfo objects: parse reads one object, and parseList
 * maps a JSON array through parse, dropping entries that fail. Only id, name, photo, publishing,
 * enrolled, completion rates, compliant rate and the selected flag are kept in fields and exposed
 * through getters. Top-level keys supply id, name and photo, while the remaining values come from
 * a nested general object.
 */
package core.pelviria.dashboard.employees.course;

import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CourseInfo {

    private int id;
    private String name;
    private int enrolled;
    private String photo;
    private int completionRates;
    private String publishing;
    private boolean selected;
    private int compliantRate;
    
    /**
     * Returns null for a null string or for any exception while reading. A single malformed value,
     * such as a general entry that is not a JSON object, therefore discards the whole course
     * rather than returning it partly filled.
     */
    public static CourseInfo parse(String response) {

        CourseInfo info = new CourseInfo();

        if (response == null) {
            return null;
        }
        try {
            // Keys that are absent leave the field at its Java default: 0 for numbers, null for
            // strings.
            JSONObject obj = new JSONObject(response);

            if (obj.has("id")) {
                // optInt coerces numeric strings, so "id":"12" gives 12, while a non-numeric value
                // gives 0.
                info.setId(obj.optInt("id"));
            }
            if (obj.has("name") && obj.optString("name") != null) {
                info.setName(obj.optString("name"));
            }
            if (obj.has("photo") && obj.optString("photo") != null) {
                info.setPhoto(obj.optString("photo"));
            }
            if (obj.has("compliance") && obj.optString("compliance") != null) {
                info.setCompliance(obj.optString("compliance"));
            }
            if (obj.has("general")) {
                // Re-parses the value's text, so general may arrive either as a nested object or
                // as a string holding one.
                JSONObject general = new JSONObject(obj.get("general").toString());
                if (general.has("publishing_timestamp")) {
                    info.setPublishingTimestamp(general.optInt("publishing_timestamp"));
                }
                if (general.has("publishing") && general.optString("publishing") != null) {
                    info.setPublishing(general.optString("publishing"));
                }
                if (general.has("enrolled")) {
                    info.setEnrolled(general.optInt("enrolled"));
                }
                if (general.has("completion_rates")) {
                    info.setCompletionRates(general.optInt("completion_rates"));
                }
                if (general.has("average_progress")) {
                    info.setAverageProgress(general.optInt("average_progress"));
                }
                // optString renders a JSON null as the text null, which the equals check filters
                // out.
                if (general.has("average_success_rate") && general.optString("average_success_rate") != null && !general.optString("average_success_rate").equals("null")) {
                    info.setAverageSuccessRate(general.optString("average_success_rate"));
                }
                if (general.has("average_time") && general.optString("average_time") != null) {
                    info.setAverageTime(general.optString("average_time"));
                }
                if (general.has("visible_to_everyone") && general.optString("visible_to_everyone") != null) {
                    info.setVisibleToEveryone(general.optString("visible_to_everyone"));
                }
                if (general.has("course_title") && general.optString("course_title") != null) {
                    info.setCourseTitle(general.optString("course_title"));
                }
                if (general.has("key") && general.optString("key") != null && !general.optString("key").equals("null")) {
                    info.setKey(general.optString("key"));
                }
                if (general.has("action") && general.optString("action") != null && !general.optString("action").equals("null")) {
                    info.setAction(obj.optString("action"));
                }
                if (general.has("lastUpdate") && general.optString("lastUpdate") != null && !general.optString("lastUpdate").equals("null")) {
                    info.setLastUpdate(general.optString("lastUpdate"));
                }
                if (general.has("overdue")) {
                    info.setOverdue(general.optInt("overdue"));
                }
                if (general.has("compliant_rate")) {
                    info.setCompliantRate(general.optInt("compliant_rate"));
                }

            }
            // Every parsed course starts unselected, whatever the reply contains.
            info.setSelected(false);
            return info;

        } catch (Exception ignored) {
        }

        return null;
    }

    /**
     * A response that is not a JSON array is logged and yields an empty list. Entries whose parse
     * returns null are skipped, so an array of three with one bad entry gives a list of two.
     */
    public static List<CourseInfo> parseList(String response){
        List<CourseInfo> infos=new ArrayList<>();
        try {
            JSONArray array=new JSONArray(response);
            for (int i=0;i<array.length();i++){
                // Each element is converted back to text and parsed on its own, keeping per-entry
                // failures local.
                CourseInfo courseInfo=CourseInfo.parse(array.get(i).toString());
                if (courseInfo!=null){
                    infos.add(courseInfo);
                }
            }
        } catch (JSONException e) {
            PelviriaUtils.logException(e);
            return new ArrayList<>();
        }
        return infos;
    }

    public void setPublishingTimestamp(int publishing_timestamp) {
    }

    public void setVisibleToEveryone(String visible_to_everyone) {
    }

    public void setAction(String action) {
    }

    public void setAverageProgress(int average_progress) {
    }

    public void setAverageSuccessRate(String average_success_rate) {
    }

    public void setAverageTime(String average_time) {
    }

    public void setCompliance(String compliance) {
        
    }

    public void setCourseTitle(String course_title) {
        
    }

    public void setKey(String key) {
        
    }

    public void setLastUpdate(String lastUpdate) {
        
    }

    public void setOverdue(int overdue) {
        
    }

    /**
     * The only state not read from JSON; parse always sets it to false.
     */
    public void setSelected(boolean selected) {
        this.selected=selected;
    }

    /**
     * Value of general.completion_rates, 0 when absent.
     */
    public int getCompletionRates() {
        return completionRates;
    }

    /**
     * Value of general.compliant_rate, 0 when absent.
     */
    public int getCompliantRate() {
        return compliantRate;
    }

    public int getId() {
        return id;
    }

    public int getEnrolled() {
        return enrolled;
    }

    public String getName() {
        return name;
    }

    public String getPhoto() {
        return photo;
    }

    /**
     * Text of general.publishing, null when absent.
     */
    public String getPublishing() {
        return publishing;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setCompletionRates(int completionRates) {
        this.completionRates = completionRates;
    }

    public void setCompliantRate(int compliantRate) {
        this.compliantRate = compliantRate;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setEnrolled(int enrolled) {
        this.enrolled = enrolled;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setPublishing(String publishing) {
        this.publishing = publishing;
    }
}
