/*
 * Turns the performance-areas response into the area list and the review settings. parse expects
 * an object whose data member holds a settings object and an areas object with a list array; each
 * list element becomes one PerformanceArea, in order.
 */
package core.pelviria.dashboard.performance_reviews.reviewCard.review.performanceAreas;

import core.pelviria.dashboard.performance_reviews.reviewCard.preview.ReviewConfig;
import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PerformanceAreasData {

   private ArrayList<PerformanceArea> areas;
   private ReviewConfig settings;

   public static PerformanceAreasData parse(String response) {
      PerformanceAreasData result = new PerformanceAreasData();

      try {
         JSONObject obj = new JSONObject(response);
         JSONObject dataObj = obj.getJSONObject("data");
         result.setSettings(ReviewConfig.fromJson(dataObj.getJSONObject("settings")));

         ArrayList<PerformanceArea> list = new ArrayList<>();
         JSONObject areasObj = dataObj.getJSONObject("areas");
         JSONArray array = areasObj.getJSONArray("list");

         for (int i = 0; i < array.length(); i++) {
            list.add(PerformanceArea.fromJson(array.getJSONObject(i)));
         }
         result.setAreas(list);
         return result;
      } catch (Exception e) {
         PelviriaUtils.logException(e);
      }
      return null;
   }

   public ArrayList<PerformanceArea> getAreas() {
      return areas;
   }

   public ReviewConfig getSettings() {
      return settings;
   }

   public void setAreas(ArrayList<PerformanceArea> areas) {
      this.areas = areas;
   }

   public void setSettings(ReviewConfig settings) {
      this.settings = settings;
   }
}
