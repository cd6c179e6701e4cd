/*
 * Builds one home page section from JSON: its items come from the "data" array, and the title and
 * url of its more link come from the optional "showMore" object. The adapter uses hasMore to add a
 * last row labelled with that title.
 */
package core.pelviria.home_page.content;

import core.pelviria.home_page.HomeItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ContentSection extends HomeItem implements Serializable {
    private boolean hasMore;
    /**
     * Starts empty, so a section without "data" still has a list to count.
     */
    private List<ContentItem> items = new ArrayList<>();
    private String title;
    private String url;

    public static ContentSection parse(String item) {
        if (item == null) {
            return null;
        }
        ContentSection tc = new ContentSection();
        try {
            JSONObject jO = new JSONObject(item);
            if (jO.optJSONObject("showMore") != null) {
                tc.setTitle(jO.optJSONObject("showMore").optString("title"));
                tc.setUrl(jO.optJSONObject("showMore").optString("url"));
            }
            // Example: no showMore object, or one with an empty url, leaves hasMore false and adds
            // no more row.
            tc.setHasMore(tc.getUrl() != null && !tc.getUrl().equals(""));
            if (jO.optJSONArray("data") != null) {
                tc.setItems(ContentItem.parseList(jO.optJSONArray("data").toString()));
            }
        } catch (Exception ignored) {
            // Any parse failure drops the whole section.
            return null;
        }

        return tc;
    }

    public List<ContentItem> getItems() { return items; }
    public String getTitle() { return title; }
    public String getUrl() { return url; }
    public boolean hasMore() { return hasMore; }

    public void setItems(List<ContentItem> items) { this.items = items; }
    public void setHasMore(boolean hasMore) { this.hasMore = hasMore; }
    public void setTitle(String title) { this.title = title; }
    public void setUrl(String url) { this.url = url; }
}
