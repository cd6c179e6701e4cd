package core.pelviria.home_page.newsfeed;

import core.pelviria.home_page.HomeItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The latest news feed posts on the home page, plus an optional "view more" link.
 */
public class NewsFeedSection extends HomeItem implements Serializable {
    private List<Post> items = new ArrayList<>();
    private boolean hasMore;
    private String showMoreTitle;

    /**
     * Returns null for null input or invalid JSON. "view more" shows only for a non-empty url.
     */
    public static NewsFeedSection parse(String json) {
        if (json == null)
            return null;
        NewsFeedSection section = new NewsFeedSection();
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
                    if (item == null)
                        continue;
                    JSONObject user = item.optJSONObject("user") != null ? item.optJSONObject("user") : new JSONObject();
                    section.items.add(new Post(item.optString("text"), user.optString("name"), user.optString("photo")));
                }
            }
        } catch (Exception e) {
            return null;
        }
        return section;
    }

    public List<Post> getItems() {
        return items;
    }

    public boolean hasMore() {
        return hasMore;
    }

    public String getShowMoreTitle() {
        return showMoreTitle;
    }

    /**
     * One post: its text and its author's name and photo.
     */
    public static class Post implements Serializable {
        final String text;
        final String userName;
        final String userPhoto;

        Post(String text, String userName, String userPhoto) {
            this.text = text;
            this.userName = userName;
            this.userPhoto = userPhoto;
        }
    }
}
