/*
 * Holds one curriculum for the home page and builds it from JSON. parseList walks an array and
 * hands each element as text to parse, which fills the fields and passes nested objects to
 * GroupOwner, SkillRating, ContinueItem and CourseSummary. Bad input never escapes as an
 * exception: parse returns null, and parseList leaves such entries out. CurriculumAdapter later
 * reads the name, photo, completion, due date and overdue flag.
 */
package core.pelviria.home_page.curriculum;

import core.pelviria.home_page.GroupOwner;
import core.pelviria.home_page.SkillRating;
import core.pelviria.utils.PelviriaUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Curriculum implements Serializable {
    private int id;
    private String name;
    private String photo;
    private String dueDate;
    private boolean overdue;
    /**
     * Completed count, total count and percentage, which CurriculumAdapter reads for the progress
     * bar and the "x / y" text.
     */
    private SkillRating completion;


    public Curriculum(){
        List<CourseSummary> courses = new ArrayList<>();
    }

    public static Curriculum parse(String json) {
        if (json == null) {
            return null;
        }

        Curriculum curriculum = new Curriculum();

        try {
            JSONObject jo = new JSONObject(json);

            curriculum.setId(jo.optInt("id"));
            curriculum.setName(jo.optString("name"));
            curriculum.setPhoto(jo.optString("photo"));
            curriculum.setLink(jo.optString("link"));
            // A due date given as the text "null" is ignored, so dueDate stays null.
            if(jo.optString("dueDate") != null && !jo.optString("dueDate").equals("null")){
                curriculum.setDueDate(jo.optString("dueDate"));
            }

            // The owner, completion, continue and courses entries are required. If any is missing
            // or has the wrong JSON type, the opt call returns null and toString throws, so the
            // whole curriculum comes back as null.
            curriculum.setOwner(GroupOwner.parse(jo.optJSONObject("owner").toString()));
            // Progress defaults to "0". A value that is not a number throws NumberFormatException,
            // which also makes parse return null.
            curriculum.setProgress(Double.parseDouble(jo.optString("progress", "0")));
            curriculum.setCompletion(SkillRating.parse(jo.optJSONObject("completion").toString()));
            curriculum.setContinue(ContinueItem.parse(jo.optJSONObject("continue").toString()));
            curriculum.setCourses(CourseSummary.parseList(jo.optJSONArray("courses").toString()));
            curriculum.setOverdue(jo.optBoolean("isOverdue", false));
        }
        catch (Exception e) {
            return null;
        }

        return curriculum;
    }

    /**
     * A malformed array is logged and gives an empty list. Entries for which parse returns null
     * are left out, so the result can be shorter than the input; for example, three elements with
     * one missing "owner" give two curricula.
     */
    public static List<Curriculum> parseList(String json) {
        List<Curriculum> curriculums = new ArrayList<>();

        try {
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                Curriculum curriculum = parse(jsonArray.get(i).toString());
                if (curriculum != null) {
                    curriculums.add(curriculum);
                }
            }
        } catch (JSONException e) {
            PelviriaUtils.logException(e);
            return new ArrayList<>();
        }

        return curriculums;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getDueDate() {
        return dueDate;
    }

    public void setDueDate(String dueDate) {
        this.dueDate = dueDate;
    }

    public boolean isOverdue() {
        return overdue;
    }

    public void setOverdue(boolean overdue) {
        this.overdue = overdue;
    }

    public SkillRating getCompletion() {
        return completion;
    }

    public void setCompletion(SkillRating completion) {
        this.completion = completion;
    }


    public void setLink(String link) {

    }

    public void setOwner(GroupOwner groupOwner) {

    }

    public void setProgress(double parseDouble) {
    }

    public void setContinue(ContinueItem parse) {
    }

    public void setCourses(List<CourseSummary> parseList) {

    }

}
