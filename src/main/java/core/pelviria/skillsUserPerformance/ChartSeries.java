/*
 * Parses a chart payload into matching lists of numeric values and category labels. parse reads
 * the data of the first series under item.chartSeries only and takes the labels from
 * item.categories, so value i pairs with category i by position. A missing key or a wrong type
 * throws JSONException, so no partial series is returned.
 */
package core.pelviria.skillsUserPerformance;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChartSeries implements Serializable {

    /**
     * Values of the first series only, in JSON order; their count is never checked against
     * categories.
     */
    public final List<Double> values;
    public final List<String> categories;

    public ChartSeries(String name, List<Double> values, List<String> categories) {
        this.values = values;
        this.categories = categories;
    }

    public static ChartSeries parse(JSONObject jsonObject) throws JSONException {

        JSONObject item = jsonObject.getJSONObject("item");
        JSONArray chartSeries = item.getJSONArray("chartSeries");
        JSONObject payrate = chartSeries.getJSONObject(0);
        String name = payrate.getString("name");
        List<String> categories = new ArrayList<>();
        List<Double> data = new ArrayList<>();
        JSONArray jsonData = payrate.getJSONArray("data");
        for (int i = 0; i < jsonData.length(); i++) {
            data.add(jsonData.getDouble(i));
        }
        JSONArray jsonCategories = item.getJSONArray("categories");
        for (int i = 0; i < jsonCategories.length(); i++) {
            categories.add(jsonCategories.getString(i));
        }

        return new ChartSeries(name, data, categories);
    }
}
