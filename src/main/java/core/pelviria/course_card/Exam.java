/*
 * Parses one extraFields entry from its JSON text into a title and value pair that cannot be
 * changed afterwards.
 */
package core.pelviria.course_card;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One custom field of a course (extraFields): a label and its value.
 */
public class Exam implements Serializable {

    private String title;
    private String value;

    /**
     * Malformed text throws JSONException; missing keys become empty strings, never null.
     */
    public static Exam parse(String json) throws JSONException {
        JSONObject jo = new JSONObject(json);
        Exam field = new Exam();
        field.title = jo.optString("title");
        field.value = jo.optString("value");
        return field;
    }

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }
}
