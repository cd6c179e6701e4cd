/*
 * Serializable pair of curriculum id and title, filled by fromJson, which reads the two keys with
 * org.json's opt getters.
 */
package core.pelviria;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * A curriculum that holds a course, as the course card lists it ("goToCurriculum").
 */
public class CurriculumLink implements Serializable {

    private int id;
    private String title;

    public static CurriculumLink fromJson(JSONObject jo) {
        CurriculumLink link = new CurriculumLink();
        // optInt gives 0 for a missing or non-numeric id instead of throwing.
        link.id = jo.optInt("id");
        link.title = jo.optString("title");
        return link;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
