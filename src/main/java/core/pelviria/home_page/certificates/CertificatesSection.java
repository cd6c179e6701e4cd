package core.pelviria.home_page.certificates;

import core.pelviria.home_page.HomeItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The user's latest certificates on the home page, plus an optional "view more" link.
 */
public class CertificatesSection extends HomeItem implements Serializable {
    private List<Certificate> items = new ArrayList<>();
    private boolean hasMore;
    private String showMoreTitle;

    /**
     * Returns null for null input or invalid JSON. "view more" shows only for a non-empty url.
     */
    public static CertificatesSection parse(String json) {
        if (json == null)
            return null;
        CertificatesSection section = new CertificatesSection();
        try {
            JSONObject jo = new JSONObject(json);
            if (jo.optJSONObject("showMore") != null) {
                section.showMoreTitle = jo.optJSONObject("showMore").optString("title");
                section.hasMore = !jo.optJSONObject("showMore").optString("url").equals("");
            }
            JSONArray array = jo.optJSONArray("data");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.optJSONObject(i);
                    if (item != null)
                        section.items.add(new Certificate(item.optString("title"), item.optString("image"), item.optString("date")));
                }
            }
        } catch (Exception e) {
            return null;
        }
        return section;
    }

    public List<Certificate> getItems() {
        return items;
    }

    public boolean hasMore() {
        return hasMore;
    }

    public String getShowMoreTitle() {
        return showMoreTitle;
    }

    /**
     * One certificate: its title, picture and the date it was given, as display text.
     */
    public static class Certificate implements Serializable {
        final String title;
        final String image;
        final String date;

        Certificate(String title, String image, String date) {
            this.title = title;
            this.image = image;
            this.date = date;
        }
    }
}
