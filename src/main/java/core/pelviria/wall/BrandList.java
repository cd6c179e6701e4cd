/*
 * Parses a JSON string holding a "brands" object into an active flag, a selected id and a list of
 * Brand entries, returning null instead of throwing when parsing fails.
 */
package core.pelviria.wall;

import core.pelviria.utils.PelviriaUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class BrandList implements Serializable {
    private int active;
    private long selected;

    private ArrayList<Brand> items;

    BrandList() {}

    /**
     * Any failure (unparseable text, missing "brands" or "data", a non-object array element) is
     * logged and yields null, so callers must check for null.
     */
    public static BrandList parse(String json) {
        BrandList brandList = new BrandList();

        try {
            JSONObject mainObject = (new JSONObject(json)).getJSONObject("brands");

            brandList.setActive(mainObject.optInt("active", 0));
            brandList.setSelected(mainObject.optLong("selected", 0));

            JSONArray dataArray = mainObject.getJSONArray("data");

            ArrayList<Brand> items = new ArrayList<>();

            if (dataArray != null) {
                for (int i = 0; i < dataArray.length(); i++) {
                    items.add(Brand.fromJson(dataArray.getJSONObject(i)));
                }
            }
            // Items are set only after the loop finishes; e.g.
            // {"brands":{"active":1,"data":[{"id":7,"title":"A"}]}} gives active 1, selected 0 and
            // one Brand with id 7.
            brandList.setItems(items);
        } catch (Exception e) {
            PelviriaUtils.logException(e);
            return null;
        }

        return brandList;
    }

    public int getActive() {
        return active;
    }

    public ArrayList<Brand> getItems() {
        return items;
    }

    public long getSelected() {
        return selected;
    }

    public void setActive(int active) {
        this.active = active;
    }

    public void setItems(ArrayList<Brand> items) {
        this.items = items;
    }

    public void setSelected(long selected) {
        this.selected = selected;
    }

}
