/*
 * Turns a JSON string of the user's training totals into a QuickTrainingData through fromJson,
 * which fills each field by its setter. The home-page fragment then reads the values back through
 * the getters. Null input, or text that is not a JSON object, gives null instead of a partly
 * filled object.
 */
package core.pelviria.home_page.quicktraining;

import core.pelviria.home_page.HomeItem;

import java.io.Serializable;

import org.json.JSONObject;

public class QuickTrainingData extends HomeItem implements Serializable
{
    private String totalHours;

    private int totalCourses;

    private int completion;
    private String completionRate;
    private int dueCourses;


    /**
     * Keys are case-sensitive and mixed: totalHours and totalCourses start lower-case, the rest
     * upper-case. A missing key leaves the default of optString or optInt, "" or 0. So
     * {"totalCourses":3} gives 3 courses, "" hours and 0 for the other counts.
     */
    public static QuickTrainingData fromJson(String json)
    {
        if (json == null)
            return null;
        QuickTrainingData quickTrainingData = new QuickTrainingData();
        try
        {
            JSONObject data = new JSONObject(json);
            quickTrainingData.setTotalHours(data.optString("totalHours"));
            quickTrainingData.setTotalCourses(data.optInt("totalCourses"));
            quickTrainingData.setCompletion(data.optInt("Completion"));
            // The rate is set only when present and not the text "null", so completionRate stays
            // null otherwise; the fragment shows "0%" for that case.
            if (data.has("CompletionRate") && !data.optString("CompletionRate").equals("null"))
                quickTrainingData.setCompletionRate(data.optString("CompletionRate"));
            quickTrainingData.setDueCourses(data.optInt("DueCourses"));
            quickTrainingData.setCertifications(data.optInt("Certifications"));

        } catch (Exception e)
        {
            return null;
        }
        return quickTrainingData;
    }

    public int getCompletion() {
        return completion;
    }

    public void setCompletion(int completion) {
        this.completion = completion;
    }

    public String getCompletionRate() {
        return completionRate;
    }

    public void setCompletionRate(String completionRate) {
        this.completionRate = completionRate;
    }

    public int getDueCourses() {
        return dueCourses;
    }

    public void setDueCourses(int dueCourses) {
        this.dueCourses = dueCourses;
    }

    public int getTotalCourses() {
        return totalCourses;
    }

    public void setTotalCourses(int totalCourses) {
        this.totalCourses = totalCourses;
    }

    public String getTotalHours() {
        return totalHours;
    }

    public void setTotalHours(String totalHours) {
        this.totalHours = totalHours;
    }


    // The certifications count is read but not kept.
    public void setCertifications(int certifications)
    {
    }
}
