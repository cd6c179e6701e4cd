/*
 * Reads the allCategories array of a JSON reply into a JtCategoryList, one JtCategoryItem per
 * element, in the order of the array.
 */
package core.pelviria.dashboard.employees.member;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import core.pelviria.utils.PelviriaUtils;

public class JtCategoryList {
    private ArrayList<JtCategoryItem> categories;

    public static JtCategoryList parse(String json) {
        JtCategoryList clist = new JtCategoryList();

        // Whatever goes wrong is logged and makes the method return null rather than a partial
        // list: malformed or null text, no such array, or a failing element. An empty array gives
        // an empty list.
        try {
           JSONObject jbase = new JSONObject(json);
           JSONArray jarr = jbase.getJSONArray("allCategories");
           ArrayList<JtCategoryItem> categories = new ArrayList<>();
           for(int i = 0; i < jarr.length(); i++) {
               categories.add(JtCategoryItem.fromJson(jarr.getJSONObject(i)));
           }
           clist.setCategories(categories);
        }catch (Exception e) {
            PelviriaUtils.logException(e);
            return null;
        }

        return clist;
    }

    public ArrayList<JtCategoryItem> getCategories() {
        return categories;
    }

    public void setCategories(ArrayList<JtCategoryItem> categories) {
        this.categories = categories;
    }
}
