/*
 * Builds a list of course categories from the allCategories array of a JSON reply, converting each
 * element with CourseCategoryItem.fromJson and keeping the array order.
 */
package core.pelviria.dashboard.employees.member;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import core.pelviria.utils.PelviriaUtils;

public class CourseCategoryList {
    private ArrayList<CourseCategoryItem> categories;

    public static CourseCategoryList parse(String json) {
        CourseCategoryList clist = new CourseCategoryList();

        // Any exception is logged and turns into null, never a partial list: null or malformed
        // input, a missing array, or an element that is not an object. An empty array gives an
        // empty list.
        try {
           JSONObject jbase = new JSONObject(json);
           JSONArray jarr = jbase.getJSONArray("allCategories");
           ArrayList<CourseCategoryItem> categories = new ArrayList<>();
           for(int i = 0; i < jarr.length(); i++) {
               categories.add(CourseCategoryItem.fromJson(jarr.getJSONObject(i)));
           }
           clist.setCategories(categories);
        }catch (Exception e) {
            PelviriaUtils.logException(e);
            return null;
        }

        return clist;
    }

    public ArrayList<CourseCategoryItem> getCategories() {
        return categories;
    }

    public void setCategories(ArrayList<CourseCategoryItem> categories) {
        this.categories = categories;
    }
}
