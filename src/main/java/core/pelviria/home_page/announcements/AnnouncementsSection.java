/*
 * Parses the home page announcements block: an optional showMore object with a title and link, and
 * a data array of announcements handed to AnnouncementItem.parseList. The result is Serializable
 * so it can be stored in the fragment's state bundle.
 */
package core.pelviria.home_page.announcements;

import core.pelviria.home_page.HomeItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AnnouncementsSection extends HomeItem implements Serializable {
    /**
     * Starts empty so a block without a data array still yields a usable empty list rather than
     * null.
     */
    private List<AnnouncementItem> items = new ArrayList<>();
    private boolean showMoreEnabled;
    private String showMoreUrl;
    private String showMoreTitle;

    public static AnnouncementsSection parse(String json) {
        if (json == null) return null;

        AnnouncementsSection section = new AnnouncementsSection();

        try {
            JSONObject jsonObj = new JSONObject(json);

            if (jsonObj.optJSONObject("showMore") != null) {
                section.setShowMoreTitle(jsonObj.optJSONObject("showMore").optString("title"));
                section.setShowMoreUrl(jsonObj.optJSONObject("showMore").optString("url"));
            }

            // Show more is enabled only for a non-empty URL: a missing showMore object or an empty
            // url both give false, even when a title was read.
            section.setShowMoreEnabled(section.getShowMoreUrl() != null && !section.getShowMoreUrl().equals(""));

            if (jsonObj.optJSONArray("data") != null) {
                section.setItems(AnnouncementItem.parseList(jsonObj.optJSONArray("data").toString()));
            }

            return section;
        } catch (Exception e) {
            return null;
        }
    }

    public List<AnnouncementItem> getItems() {
        return items;
    }

    public void setItems(List<AnnouncementItem> items) {
        this.items = items;
    }

    public boolean isShowMoreEnabled() {
        return showMoreEnabled;
    }

    public void setShowMoreEnabled(boolean showMoreEnabled) {
        this.showMoreEnabled = showMoreEnabled;
    }

    public String getShowMoreUrl() {
        return showMoreUrl;
    }

    public void setShowMoreUrl(String showMoreUrl) {
        this.showMoreUrl = showMoreUrl;
    }

    public String getShowMoreTitle() {
        return showMoreTitle;
    }

    public void setShowMoreTitle(String showMoreTitle) {
        this.showMoreTitle = showMoreTitle;
    }
}
