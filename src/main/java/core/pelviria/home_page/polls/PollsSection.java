package core.pelviria.home_page.polls;

import core.pelviria.home_page.HomeItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The academy's open polls on the home page, plus an optional "view more" link.
 */
public class PollsSection extends HomeItem implements Serializable {
    private List<Poll> items = new ArrayList<>();
    private boolean hasMore;
    private String showMoreTitle;

    /**
     * Returns null for null input or invalid JSON. "view more" shows only for a non-empty url.
     */
    public static PollsSection parse(String json) {
        if (json == null)
            return null;
        PollsSection section = new PollsSection();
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
                    section.items.add(new Poll(item.optString("title"), item.optString("image"), item.optInt("questions")));
                }
            }
        } catch (Exception e) {
            return null;
        }
        return section;
    }

    public List<Poll> getItems() {
        return items;
    }

    public boolean hasMore() {
        return hasMore;
    }

    public String getShowMoreTitle() {
        return showMoreTitle;
    }

    /**
     * One poll: its title, picture and number of questions.
     */
    public static class Poll implements Serializable {
        final String title;
        final String image;
        final int questions;

        Poll(String title, String image, int questions) {
            this.title = title;
            this.image = image;
            this.questions = questions;
        }
    }
}
