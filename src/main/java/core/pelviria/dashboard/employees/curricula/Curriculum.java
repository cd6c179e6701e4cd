/*
 * Parses one curriculum entry, or an array of them, from the server's JSON and exposes id, name,
 * photo, publishing text, enrolled count and a flagged state. Top-level keys are read directly,
 * while description, publishing, enrolled, languages and similar values come from a nested
 * "general" object. Each value goes to its setter only when its key is present. listFromJson calls
 * fromJson for each element and keeps only the entries that parse, so one bad element does not
 * empty the whole list.
 */
package core.pelviria.dashboard.employees.curricula;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Curriculum {

    private int curriculumId;
    private String name;
    private String photo;
    private String publishing;
    private int enrolled;
    private boolean flagged;

    public Curriculum() {
        new ArrayList<>();
    }

    /**
     * Returns null for null input or when anything inside throws, for example when the text is not
     * a JSON object or "languages" is not an array.
     */
    public static Curriculum fromJson(String json) {
        Curriculum curriculum = new Curriculum();
        if (json == null) {
            return null;
        }
        try {

            JSONObject jObject = new JSONObject(json);

            // An absent key leaves its field at the default, such as id 0 or a null name.
            if (jObject.has("id")) {
                curriculum.setCurriculumId(jObject.optInt("id"));
            }

            if (jObject.has("name") && jObject.optString("name") != null) {
                curriculum.setName(jObject.optString("name"));
            }
            if (jObject.has("date") && jObject.optString("date") != null) {
                curriculum.setDate(jObject.optString("date"));
            }
            if (jObject.has("photo") && jObject.optString("photo") != null) {
                curriculum.setPhoto(jObject.optString("photo"));
            }
            if (jObject.has("hasRule") && jObject.optString("hasRule") != null) {
                curriculum.setHasRule(jObject.optString("hasRule"));
            }
            if (jObject.has("tp_status") && jObject.optString("tp_status") != null) {
                curriculum.setTpStatus(jObject.optString("tp_status"));
            }
            if (jObject.has("courseCount")) {
                curriculum.setCourseCount(jObject.optInt("courseCount"));
            }
            // optJSONObject returns null when "general" is not an object, so a string or number
            // under that key just skips the nested block.
            if (jObject.has("general") && jObject.optJSONObject("general") != null) {
                JSONObject general = jObject.optJSONObject("general");
                if (general.has("description") && general.optString("description") != null) {
                    curriculum.setDescription(general.optString("description"));
                }
                if (general.has("publishing_timestamp")) {
                    curriculum.setPublishingTimestamp(jObject.optInt("publishing_timestamp"));
                }
                if (general.has("publishing") && general.optString("publishing") != null) {
                    curriculum.setPublishing(general.optString("publishing"));
                }
                if (general.has("enrolled")) {
                    curriculum.setEnrolled(general.optInt("enrolled"));
                }
                if (general.has("key") && general.optString("key") != null) {
                    curriculum.setKey(general.optString("key"));
                }
                if (general.has("action") && general.optString("action") != null) {
                    curriculum.setAction(general.optString("action"));
                }
                if (general.has("lastUpdate") && general.optString("lastUpdate") != null) {
                    curriculum.setLastUpdate(general.optString("lastUpdate"));
                }
                if (general.has("languages")) {
                    // getJSONArray throws when the value is not an array. The catch below then
                    // makes the whole entry null instead of skipping only the languages.
                    JSONArray jsonArrayData = general.getJSONArray("languages");
                    if (jsonArrayData != null) {
                        List<String> languages = new ArrayList<>();
                        for (int i = 0; i < jsonArrayData.length(); i++) {
                            String language = jsonArrayData.getString(i);
                            if (language != null) {
                                languages.add(language);
                            }
                        }
                        curriculum.setLanguages(languages);
                    }
                }
            }
            // Every parsed entry starts unflagged, whatever the JSON holds.
            curriculum.setFlagged(false);

            return curriculum;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Never returns null: invalid array text prints the stack trace and gives an empty list.
     * Example: an array of three objects where the second has "languages": "en" gives a list of
     * two, because fromJson returns null for that one.
     */
    public static List<Curriculum> listFromJson(String json) {
        List<Curriculum> curricula = new ArrayList<>();
        try {
            JSONArray arr = new JSONArray(json);
            for (int i = 0; i < arr.length(); i++) {
                // Each element is turned back into text and parsed again, so elements that are not
                // objects come back null and are skipped.
                Curriculum item = fromJson(arr.get(i).toString());
                if (item != null) {
                    curricula.add(item);
                }
            }
            return curricula;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    public int getCurriculumId() {
        return curriculumId;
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

    public String getPublishing() {
        return publishing;
    }

    public boolean isFlagged() {
        return flagged;
    }

    public void setCurriculumId(int curriculumId) {
        this.curriculumId = curriculumId;
    }

    public void setDescription(String description) {

    }

    public void setDate(String date) {

    }

    public void setKey(String key) {

    }

    public void setAction(String action) {

    }

    public void setLastUpdate(String lastUpdate) {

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

    public void setHasRule(String hasRule) {

    }


    public void setLanguages(List<String> languages) {

    }

    public void setPublishingTimestamp(int publishing) {

    }

    public void setTpStatus(String tp_status) {

    }

    public void setCourseCount(int courseCount) {

    }

    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }
}
