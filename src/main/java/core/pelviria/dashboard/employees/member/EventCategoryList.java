/*
 * Builds a list of event categories from the allCategories array of a JSON reply, turning each
 * element into an EventCategoryItem in array order.
 */
package core.pelviria.dashboard.employees.member;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import core.pelviria.utils.PelviriaUtils;

public class EventCategoryList {
    private ArrayList<EventCategoryItem> categories;

    public static EventCategoryList parse(String json) {
        EventCategoryList clist = new EventCategoryList();

        // A failure anywhere is logged and makes the result null: bad or null text, no
        // allCategories array, or an element fromJson cannot take. An empty array yields an empty
        // list.
        try {
           JSONObject jbase = new JSONObject(json);
           JSONArray jarr = jbase.getJSONArray("allCategories");
           ArrayList<EventCategoryItem> categories = new ArrayList<>();
           for(int i = 0; i < jarr.length(); i++) {
               categories.add(EventCategoryItem.fromJson(jarr.getJSONObject(i)));
           }
           clist.setCategories(categories);
        }catch (Exception e) {
            PelviriaUtils.logException(e);
            return null;
        }

        return clist;
    }

    public ArrayList<EventCategoryItem> getCategories() {
        return categories;
    }

    public void setCategories(ArrayList<EventCategoryItem> categories) {
        this.categories = categories;
    }
}
