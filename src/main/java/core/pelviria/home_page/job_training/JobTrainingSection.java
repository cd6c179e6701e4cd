/*
 * Parses the job training section of the home page from a JSON response into a "show more" title
 * and a list of JobTrainingItem rows, which the job training fragment and adapter then display.
 */
package core.pelviria.home_page.job_training;

import core.pelviria.home_page.HomeItem;
import core.pelviria.utils.PelviriaUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class JobTrainingSection extends HomeItem implements Serializable {

    private String showMoreTitle;
    private ArrayList<JobTrainingItem> items;

    public String getShowMoreTitle() {
        return showMoreTitle;
    }

    public ArrayList<JobTrainingItem> getItems() {
        return items;
    }

    public void setShowMoreTitle(String showMoreTitle) {
        this.showMoreTitle = showMoreTitle;
    }

    public void setItems(ArrayList<JobTrainingItem> items) {
        this.items = items;
    }

    public void setShowMoreUrl(String url) {

    }

    public static JobTrainingSection fromJson(String responseText) {

        // Null or empty text gives null without parsing. Malformed JSON gives null through the
        // catch.
        if (responseText == null || "".equalsIgnoreCase(responseText)) {
            return null;
        }

        JobTrainingSection item = new JobTrainingSection();
        JSONObject jsonResult;

        try {

            jsonResult = new JSONObject(responseText);
            // The "showMore" object is optional; the items are read with or without it.
            if (jsonResult.optJSONObject("showMore") != null) {
                // Without a showMore object the title stays null; the URL setter discards its
                // value.
                item.setShowMoreTitle(jsonResult.optJSONObject("showMore").optString("title"));
                item.setShowMoreUrl(jsonResult.optJSONObject("showMore").optString("url"));
            }

            ArrayList<JobTrainingItem> items = new ArrayList<>();
            JSONObject object;
            // A missing or non-array "data" field leaves the list empty rather than failing.
            JSONArray array = jsonResult.optJSONArray("data");

            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    // Every element must be a JSON object, because getJSONObject throws otherwise
                    // and the whole section then parses to null.
                    object = array.getJSONObject(i);
                    items.add(JobTrainingItem.fromJson(object));
                }
            }

            item.setItems(items);
            return item;


        } catch (Exception e) {
            PelviriaUtils.logException(e);
            return null;
        }

    }
}
