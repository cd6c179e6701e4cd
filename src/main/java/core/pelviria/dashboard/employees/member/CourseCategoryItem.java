/*
 * Holds a course category's id and name. fromJson reads them from a JSON object.
 */
package core.pelviria.dashboard.employees.member;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import core.pelviria.utils.PelviriaUtils;

public class CourseCategoryItem implements Serializable {

    private int id;
    private String name;

    /**
     * "id" is read before "name". If id is missing or not an int, the item keeps id 0 and name
     * null. If only name fails, id is set and name stays null. Errors are logged and an item is
     * always returned.
     */
    public static CourseCategoryItem fromJson(JSONObject object) {
        CourseCategoryItem item = new CourseCategoryItem();

        try {
            item.setId(object.getInt("id"));
            item.setName(object.getString("name"));
        } catch (JSONException e) {
            PelviriaUtils.logException(e);
        }

        return item;
    }

    public CourseCategoryItem() {
        super();
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

}
