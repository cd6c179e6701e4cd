/*
 * A serializable question holding an int id and a title, built from one JSON object by parse.
 */
package core.pelviria.settings.my_settings.password_recovery_questions;

import core.pelviria.utils.PelviriaUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class Question implements Serializable {
    private int id;
    private String title;

    public static Question parse(JSONObject o){
        Question q = new Question();
        try {
            // optInt and optString fall back to 0 and an empty string when a key is missing, so a
            // partial object still yields a Question rather than null.
            q.setId(o.optInt("id"));
            q.setTitle(o.optString("title"));
        } catch (Exception e) {
            PelviriaUtils.logException(e);
            return null;
        }
        return q;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
