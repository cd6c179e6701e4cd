/*
 * Parses JSON objects into serializable id and name pairs, singly through fromJson or per array
 * through listFromJson, which calls fromJson for each element in order.
 */
package core.pelviria.supplemental_materials;

import core.pelviria.utils.PelviriaUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class IdNameItem implements Serializable {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Missing keys become empty strings. A null argument throws inside the try, is logged, and
     * gives null.
     */
    public static IdNameItem fromJson(JSONObject jsonObject) {
        IdNameItem item = new IdNameItem();

        try {
            item.setId(jsonObject.optString("id", ""));
            item.setName(jsonObject.optString("name", ""));
            return item;
        } catch (Exception e) {
            PelviriaUtils.logException(e);
        }
        return null;
    }

    /**
     * A null array gives an empty list. An element that is not a JSON object makes getJSONObject
     * throw, and the whole call returns null rather than a partial list.
     */
    public static ArrayList<IdNameItem> listFromJson(JSONArray jsonArray) {
        ArrayList<IdNameItem> idNameItems = new ArrayList<>();

        if (jsonArray != null) {
            try {
                for (int i = 0; i < jsonArray.length(); i++) {
                    idNameItems.add(fromJson(jsonArray.getJSONObject(i)));
                }
            } catch (Exception e) {
                PelviriaUtils.logException(e);
                return null;
            }
        }

        return idNameItems;
    }
}
