/*
 * Holds an exam category's id and name, which fromJson fills from a JSON object.
 */
package core.pelviria.dashboard.employees.member;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import core.pelviria.utils.PelviriaUtils;

public class ExamCategoryItem implements Serializable {

    private int id;
    private String name;

    /**
     * "id" is parsed before "name". If id is missing, the result has id 0 and name null. If only
     * the name fails, the id stays set. Errors are logged and the item is returned anyway.
     */
    public static ExamCategoryItem fromJson(JSONObject object) {
        ExamCategoryItem item = new ExamCategoryItem();

        try {
            item.setId(object.getInt("id"));
            item.setName(object.getString("name"));
        } catch (JSONException e) {
            PelviriaUtils.logException(e);
        }

        return item;
    }

    public ExamCategoryItem() {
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
