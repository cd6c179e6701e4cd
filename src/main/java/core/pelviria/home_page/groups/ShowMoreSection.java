/*
 * Holds one home-page groups section: its parsed groups plus an optional "show more" title and
 * url, with hasMore derived from the url. GroupsAdapter uses hasMore to add its trailing row, and
 * GroupsFragment takes the groups from it.
 */
package core.pelviria.home_page.groups;

import core.pelviria.home_page.HomeItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ShowMoreSection extends HomeItem implements Serializable {
    private boolean hasMore;
    private List<Group> groups = new ArrayList<>();
    private String showMoreTitle;
    private String url;

    public ShowMoreSection() {
    }

    public static ShowMoreSection fromJson( String data ) {
        if (data == null)
            return null;
        ShowMoreSection o = new ShowMoreSection();
        try {
            JSONObject json = new JSONObject(data);
            // An absent "showMore" object leaves title and url null; one present without "url"
            // sets url to an empty string through optString.
            if (json.optJSONObject("showMore") != null) {
                o.setShowMoreTitle(json.optJSONObject("showMore").optString("title"));
                o.setUrl(json.optJSONObject("showMore").optString("url"));
            }
            // Example: a showMore object with url "x" gives hasMore true, while an empty showMore
            // object or none at all gives false.
            o.setHasMore(o.getUrl() != null && !o.getUrl().equals(""));
            // Without a "data" array the groups list stays the empty list it was initialised with,
            // so getGroups returns an empty list rather than null.
            if (json.optJSONArray("data") != null) {
                o.setGroups(Group.listFromJson(json.optJSONArray("data").toString()));
            }
            return o;
        } catch (Exception e) {
            return null;
        }
    }

    public List<Group> getGroups() {
        return groups;
    }

    public String getShowMoreTitle() {
        return showMoreTitle;
    }

    public String getUrl() {
        return url;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setGroups( List<Group> groups ) {
        this.groups = groups;
    }

    public void setHasMore( boolean hasMore ) {
        this.hasMore = hasMore;
    }

    public void setShowMoreTitle( String showMoreTitle ) {
        this.showMoreTitle = showMoreTitle;
    }

    public void setUrl( String url ) {
        this.url = url;
    }
}
