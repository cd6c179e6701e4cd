package core.pelviria.home_page.newsfeed;

import core.pelviria.home_page.CardListSection;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * The latest news feed posts on the home page, plus an optional "view more" link.
 */
public class NewsFeedSection extends CardListSection<NewsFeedSection.Post> {

    public static NewsFeedSection parse(String json) {
        return parse(json, new NewsFeedSection());
    }

    @Override
    protected Post parseItem(JSONObject item) {
        JSONObject user = item.optJSONObject("user") != null ? item.optJSONObject("user") : new JSONObject();
        return new Post(item.optString("text"), user.optString("name"), user.optString("photo"));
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
