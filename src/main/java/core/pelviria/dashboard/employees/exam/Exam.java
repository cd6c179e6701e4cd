/*
 * Parses exam records from JSON into plain Exam objects. parseExamList walks a JSON array and
 * passes each element to parseExam as text, keeping only the exams that parsed. Enrollment and
 * score statistics are read from a nested "general" object inside each record. Every exam built by
 * parseExam is marked as not cached.
 */
package core.pelviria.dashboard.employees.exam;

import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Exam {

    private int id;
    private String name;
    private String photo;
    private int enrolled;
    private int taken;
    private int successRates;
    private int averageScore;
    private boolean cached;


    /**
     * A key is read only when it is present, so an absent key leaves the default 0 or null. Any
     * exception during parsing, such as an element that is not a JSON object, makes this return
     * null instead of a partial exam.
     */
    private static Exam parseExam(String json) {
        Exam exam = new Exam();

        if (json == null){
            return null;
        }

        try {
            JSONObject jsonobj = new JSONObject(json);
            if (jsonobj.has("id")) {
                exam.setId(jsonobj.optInt("id"));
            }
            if (jsonobj.has("name") && jsonobj.optString("name")!=null) {
                exam.setName(jsonobj.optString("name"));
            }
            if (jsonobj.has("photo") && jsonobj.optString("photo")!=null) {
                exam.setPhoto(jsonobj.optString("photo"));
            }
            if (jsonobj.has("course_title") && jsonobj.optString("course_title")!=null) {
                exam.setCourseTitle(jsonobj.optString("course_title"));
            }
            if (jsonobj.has("private")) {
                exam.setPrivate(jsonobj.optBoolean("private"));
            }
            if (jsonobj.has("general")) {
                // "general" is re-parsed from its string form; if it is not an object, the
                // JSONObject constructor throws and the whole exam becomes null.
                JSONObject generalObject = new JSONObject(jsonobj.get("general").toString());
                if (generalObject.has("enrolled")) {
                    exam.setEnrolled(generalObject.optInt("enrolled"));
                }

                if (generalObject.has("taken")) {
                    exam.setTaken(generalObject.optInt("taken"));
                }
                if (generalObject.has("success_rates")) {
                    exam.setSuccessRates(generalObject.optInt("success_rates"));
                }
                if (generalObject.has("average_score")) {
                    exam.setAverageScore(generalObject.optInt("average_score"));
                }
                // The literal text "null" is treated as no value, so the setter is skipped for it.
                if (generalObject.has("key") && generalObject.optString("key")!=null && !generalObject.optString("key").equals("null")) {
                    exam.setKey(generalObject.optString("key"));
                }
                if (generalObject.has("action") && generalObject.optString("action")!=null && !generalObject.optString("action").equals("null")) {
                    exam.setAction(jsonobj.optString("action"));
                }
                if (generalObject.has("lastUpdate") && generalObject.optString("lastUpdate")!=null && !generalObject.optString("lastUpdate").equals("null")) {
                    exam.setLastUpdate(generalObject.optString("lastUpdate"));
                }
            }
            exam.setCached(false);
            return exam;
        } catch (Exception e) {

        }
        return null;
    }


    /**
     * A null input yields an empty list, not null. Elements that fail to parse are dropped: for
     * [{"id":1}, 5, {"id":3}], the 5 is not an object, parseExam returns null for it, and the list
     * holds two exams.
     */
    public static List<Exam> parseExamList(String json) {
        List<Exam> exam_list = new ArrayList();
        if (json == null) {
            return exam_list;
        }
        try {
            JSONArray jarray = new JSONArray(json);
            for (int i = 0; i < jarray.length(); i++) {
                Exam exam = parseExam(jarray.get(i).toString());
                if (exam != null) {
                    exam_list.add(exam);
                }
            }
        } catch (JSONException e) {
            // Text that is not a JSON array is logged, and a fresh empty list is returned, so
            // callers never receive null.
            PelviriaUtils.logException(e);
            return new ArrayList();
        }
        return exam_list;
    }

    public int getAverageScore() {
        return averageScore;
    }

    public int getEnrolled() {
        return enrolled;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhoto() {
        return photo;
    }

    public int getSuccessRates() {
        return successRates;
    }

    public int getTaken() {
        return taken;
    }

    public boolean isCached() {
        return cached;
    }

    public void setAverageScore(int averageScore) {
        this.averageScore = averageScore;
    }

    public void setEnrolled(int enrolled) {
        this.enrolled = enrolled;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setCached(boolean cached) {
        this.cached = cached;
    }

    public void setSuccessRates(int successRates) {
        this.successRates = successRates;
    }

    public void setTaken(int taken) {
        this.taken = taken;
    }

    public void setCourseTitle(String courseTitle){
    }

    public void setPrivate(boolean isPrivate){
    }

    public void setKey(String key) {
    }

    public void setAction(String action) {
    }

    public void setLastUpdate(String lastUpdate) {
    }
}
