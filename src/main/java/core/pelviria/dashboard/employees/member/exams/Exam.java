/*
 * Turns exam JSON into Exam objects, each with a nested ExamScore for its "general" block.
 * parseList takes the array out of a response envelope and hands each element, as text, to parse.
 * parse copies each key that is present into a field through its setter, and ExamScore.parse does
 * the same for the nested object. Failures are absorbed rather than thrown: an unreadable element
 * becomes null and is dropped from the list, and an unreadable envelope gives an empty list.
 */
package core.pelviria.dashboard.employees.member.exams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * An exam record filled only by parse; a field stays at its default (0 or null) when the JSON
 * lacks its key.
 */
public class Exam {
    private int id;
    private String name;
    private String photo;
    private String noAttemptsStatus;
    /**
     * Null when the JSON has no "general" key or when ExamScore.parse could not read its contents.
     */
    private ExamScore general;

    /**
     * Returns null for null input or for any exception while reading, so callers must null-check
     * the result. Each key is copied only when has() finds it, so a missing key leaves the field
     * unset rather than writing a default into it.
     */
    public static Exam parse(String json) {
        Exam exam = new Exam();
        JSONObject itemJSON;

        // Checked after the Exam is allocated, so on null input that instance is simply discarded.
        if (json == null) return null;

        try {
            itemJSON = new JSONObject(json);

            if (itemJSON.has("id")) {
                exam.setId(itemJSON.optInt("id"));
            }

            if (itemJSON.has("name") && itemJSON.optString("name") != null) {
                exam.setName(itemJSON.optString("name"));
            }

            if (itemJSON.has("photo") && itemJSON.optString("photo") != null) {
                exam.setPhoto(itemJSON.optString("photo"));
            }

            if (itemJSON.has("course_title") && itemJSON.optString("course_title") != null) {
                exam.setCourseTitle(itemJSON.optString("course_title"));
            }

            if (itemJSON.has("archived")) {
                exam.setArchived(itemJSON.optBoolean("archived"));
            }

            if (itemJSON.has("academyId") && itemJSON.optString("academyId") != null) {
                exam.setAcademyId(itemJSON.optString("academyId"));
            }

            if (itemJSON.has("academyTitle") && itemJSON.optString("academyTitle") != null) {
                exam.setAcademyTitle(itemJSON.optString("academyTitle"));
            }

            if (itemJSON.has("belongs") && itemJSON.optString("belongs") != null) {
                exam.setBelongs(itemJSON.optString("belongs"));
            }

            if (itemJSON.has("showScore")) {
                exam.setShowScore(itemJSON.optBoolean("showScore"));
            }

            if (itemJSON.has("noAttemptsStatus")) {
                exam.setNoAttemptsStatus(itemJSON.optString("noAttemptsStatus"));
            }

            // getJSONObject throws when "general" holds something other than an object, and the
            // catch below turns that into a null Exam. A nested object that ExamScore.parse cannot
            // read instead leaves general null while the Exam itself is kept.
            if (itemJSON.has("general")) {
                exam.setGeneral(ExamScore.parse(itemJSON.getJSONObject("general").toString()));
            }

            return exam;
        } catch (Exception e) {
            return null;
        }

    }

    /**
     * Expects the shape {"data":{"exams":[...]}}. A missing "data" object throws and yields a new
     * empty list, and a missing or non-array "exams" yields the empty list built above. Elements
     * that parse rejects are skipped: for [{"id":1}, 5, {"id":3}] the number fails new
     * JSONObject("5"), so the result holds two exams in array order.
     */
    public static List<Exam> parseList(String json) {
        List<Exam> exams = new ArrayList<>();
        Exam item;
        JSONObject examsObj;
        JSONArray coursesArray;

        try {
            examsObj = new JSONObject(json).getJSONObject("data");
            coursesArray = examsObj.optJSONArray("exams");

            if (coursesArray != null) {
                for (int i = 0; i < coursesArray.length(); i++) {
                    // The element is turned back into text so it can go through the same
                    // string-based parse used for a single exam.
                    item = Exam.parse(coursesArray.get(i).toString());

                    if (item != null) {
                        exams.add(item);
                    }
                }
            }

            return exams;
        } catch (JSONException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    public String getNoAttemptsStatus() {
        return noAttemptsStatus;
    }

    public ExamScore getGeneral() {
        return general;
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

    public void setAcademyId(String academyId) {

    }


    public void setAcademyTitle(String academyTitle) {

    }


    public void setArchived(boolean archived) {

    }

    public void setNoAttemptsStatus(String noAttemptsStatus) {
        this.noAttemptsStatus = noAttemptsStatus;
    }


    public void setBelongs(String belongs) {

    }

    public void setCourseTitle(String courseTitle) {

    }

    public void setGeneral(ExamScore general) {
        this.general = general;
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

    public void setShowScore(boolean showScore) {

    }

    /**
     * Score figures for one exam, with getters that substitute "-" for missing values.
     */
    public static class ExamScore {
        private String score;
        private String points;
        private String statusText;
        private String status;

        /**
         * Same pattern as Exam.parse: null input or any exception gives null, and only keys
         * present in the JSON are copied.
         */
        public static ExamScore parse(String json) {
            ExamScore exam = new ExamScore();
            JSONObject itemJSON;

            if (json == null) return null;

            try {
                itemJSON = new JSONObject(json);

                if (itemJSON.has("score") && itemJSON.optString("score") != null) {
                    exam.setScore(itemJSON.optString("score"));
                }

                if (itemJSON.has("points") && itemJSON.optString("points") != null) {
                    exam.setPoints(itemJSON.optString("points"));
                }

                if (itemJSON.has("pass")) {
                    exam.setPass(itemJSON.optBoolean("pass"));
                }

                if (itemJSON.has("status") && itemJSON.optString("status") != null) {
                    exam.setStatus(itemJSON.optString("status"));
                }

                if (itemJSON.has("statusText") && itemJSON.optString("statusText") != null) {
                    // The "-" fallback only applies when optString finds no value, which the has()
                    // check above already rules out for a missing key. An empty or "null" value is
                    // turned into "-" later, by getStatusText.
                    exam.setStatusText(itemJSON.optString("statusText", "-"));
                }

                return exam;
            } catch (Exception e) {
                return null;
            }

        }

        public String getPoints() {
            // A real null (key absent) and the literal text "null" in any letter case both show as
            // "-". For example, points "NULL" returns "-", while points "12" returns "12".
            return points == null || points.equalsIgnoreCase("null") ? "-" : points;
        }

        public String getScore() {
            return score == null || score.equalsIgnoreCase("null") ? "-" : score;
        }

        public String getStatus() {
            // Unlike the other getters, this one returns the raw value, which may be null.
            return status;
        }

        public String getStatusText() {
            // Also treats the empty string as missing and shows "-" for it.
            return statusText == null || statusText.equalsIgnoreCase("null") || statusText.equalsIgnoreCase("") ? "-" : statusText;
        }

        public void setPass(boolean pass) {

        }

        public void setPoints(String points) {
            this.points = points;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setStatusText(String statusText) {
            this.statusText = statusText;
        }
    }
}
