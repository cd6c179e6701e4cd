/*
 * Reads the allCategories array of a JSON reply into a list of exam categories, one
 * ExamCategoryItem per element, in array order.
 */
package core.pelviria.dashboard.employees.member;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import core.pelviria.utils.PelviriaUtils;

public class ExamCategoryList {
    private ArrayList<ExamCategoryItem> categories;

    public static ExamCategoryList parse(String json) {
        ExamCategoryList clist = new ExamCategoryList();
        // Every exception is logged and gives null rather than a half-filled list, for example on
        // malformed or null input or a missing array. An empty array gives an empty list.
        try {
           JSONObject jbase = new JSONObject(json);
           JSONArray jarr = jbase.getJSONArray("allCategories");
           ArrayList<ExamCategoryItem> categories = new ArrayList<>();
           for(int i = 0; i < jarr.length(); i++) {
               categories.add(ExamCategoryItem.fromJson(jarr.getJSONObject(i)));
           }
           clist.setCategories(categories);
        }catch (Exception e) {
            PelviriaUtils.logException(e);
            return null;
        }
        return clist;
    }

    public ArrayList<ExamCategoryItem> getCategories() {
        return categories;
    }

    public void setCategories(ArrayList<ExamCategoryItem> categories) {
        this.categories = categories;
    }
}
