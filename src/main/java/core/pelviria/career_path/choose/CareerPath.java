/*
 * Parses one career path JSON response into a CareerPath holding the rank, the list of stores and
 * a skill value. parse returns null for null input or for any exception while reading, and the
 * fragment's observer treats that null as a failed load.
 */
package core.pelviria.career_path.choose;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CareerPath implements Serializable {

    private String rank;
    /**
     * Starts as an empty list so a response without "stores" still gives the adapter a list it can
     * test with isEmpty.
     */
    private List<StoreInfo> stores = new ArrayList<>();
    private int yourSkill;

    public static CareerPath parse(String json) {
        if (json == null) {
            return null;
        }
        CareerPath path = new CareerPath();
        try {
            JSONObject pathObject = new JSONObject(json);

            if (pathObject.has("academy")) {

                // If "academy" is present but is not an object, optJSONObject gives null, the next
                // call throws and parse returns null.
                JSONObject academyObject = pathObject.optJSONObject("academy");
                // The rank stays null when "academy" is absent; the adapter then shows no rank.
                path.setRank(academyObject.optString("rank", ""));
            }

            if (pathObject.has("stores")) {

                JSONArray array = pathObject.getJSONArray("stores");
                path.setStores(StoreInfo.parseList(array.toString()));
            }

            path.setTarget(pathObject.optInt("target"));
            // A missing "yourSkill" reads as 0; the adapter shows this number as a percentage on
            // the progress circle.
            path.setYourSkill(pathObject.optInt("yourSkill"));

            if (pathObject.has("url")) {

                JSONObject urlObject = pathObject.optJSONObject("url");

                path.setFollowUrl(urlObject.optString("follow", ""));
                path.setPreviewUrl(urlObject.optString("preview", ""));
            }

        } catch (Exception e) {
            return null;
        }
        return path;
    }

    public String getRank() {
        return rank;
    }

    public List<StoreInfo> getStores() {
        return stores;
    }

    public int getYourSkill() {
        return yourSkill;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public void setStores(List<StoreInfo> stores) {
        this.stores = stores;
    }

    public void setTarget(int target) {
    }

    public void setYourSkill(int yourSkill) {
        this.yourSkill = yourSkill;
    }

    public void setFollowUrl(String follow) {
    }

    public void setPreviewUrl(String preview) {
    }
}
