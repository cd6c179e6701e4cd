/*
 * Parses the JSON for the home page's curricula section into a title, a list of Curriculum items
 * and a showMore flag. CurriculumFragment reads these to fill its list and its view-more button.
 */
package core.pelviria.home_page.curriculum;

import core.pelviria.home_page.HomeItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CurriculumSection extends HomeItem implements Serializable {
    private String title;
    private List<Curriculum> items = new ArrayList<>();
    private boolean showMore = false;

    /**
     * Returns null for null or malformed input. Without a showMore object the flag stays false.
     * Without a data array, items keeps the empty list created with the field, so getItems still
     * returns a list.
     */
    public static CurriculumSection parse(String json) {
        if (json == null) {
            return null;
        }

        CurriculumSection curriculumSection = new CurriculumSection();

        try {
            JSONObject jo = new JSONObject(json);

            if(jo.optJSONObject("showMore") != null){
                curriculumSection.setShowMore(true);
                curriculumSection.setTitle(jo.optJSONObject("showMore").optString("title"));
                curriculumSection.setUrl(jo.optJSONObject("showMore").optString("url"));
            }
            if(jo.optJSONArray("data") != null){
                curriculumSection.setItems(Curriculum.parseList(jo.optJSONArray("data").toString()));
            }
        }
        catch (Exception e) {
            return null;
        }

        return curriculumSection;
    }

    /**
     * Holds the showMore title, which the fragment shows as the view-more label.
     */
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<Curriculum> getItems() {
        return items;
    }

    public void setItems(List<Curriculum> items) {
        this.items = items;
    }

    public boolean isShowMore() {
        return showMore;
    }

    public void setShowMore(boolean showMore) {
        this.showMore = showMore;
    }

    public void setUrl(String url) {

    }
}
