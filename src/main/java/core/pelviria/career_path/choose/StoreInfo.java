/*
 * Parses the "stores" array of a career path into StoreInfo objects with a name and a rank, both
 * kept as text and set to an empty string when missing.
 */
package core.pelviria.career_path.choose;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StoreInfo implements Serializable {

    private String name;
    private String rank;

    /**
     * Each element is serialized back to text by parseList and parsed again here; null input or a
     * parse failure gives null.
     */
    private static StoreInfo parseStore(String json) {
        if (json == null) {
            return null;
        }
        StoreInfo store = new StoreInfo();
        try {
            JSONObject storeObject = new JSONObject(json);
            store.setId(storeObject.optInt("id"));
            store.setName(storeObject.optString("name", ""));
            store.setRank(storeObject.optString("rank", ""));
        } catch (Exception e) {
            return null;
        }
        return store;
    }

    public static List<StoreInfo> parseList(String json) {

        List<StoreInfo> stores = new ArrayList<>();

        try {

            // A JSONException, from malformed text or from an element that is not an object, ends
            // the loop and returns the stores read up to that point.
            JSONArray array = new JSONArray(json);

            for (int i = 0, size = array.length(); i < size; i++) {
                JSONObject storeObject = array.getJSONObject(i);
                stores.add(parseStore(storeObject.toString()));
            }

        } catch (JSONException e) {
        }
        return stores;
    }

    public String getName() {
        return name;
    }

    public String getRank() {
        return rank;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public void setId(int id) {
    }
}
