/*
 * Base for home page sections that carry a card list. A subclass supplies parseItem and calls
 * parse with a new instance, which sets the show-more fields and appends the cards.
 */
package core.pelviria.home_page;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A home page section of cards read from "data", plus an optional "view more" link.
 */
public abstract class CardListSection<T> extends HomeItem implements Serializable {
    private List<T> items = new ArrayList<>();
    private boolean hasMore;
    private String showMoreTitle;

    /**
     * Reads one entry of "data"; entries that are not objects are left out before this.
     */
    protected abstract T parseItem(JSONObject item);

    /**
     * Fills the given section; returns null for null input or invalid JSON. "view more" shows only
     * for a non-empty url.
     */
    protected static <S extends CardListSection<?>> S parse(String json, S section) {
        if (json == null)
            return null;
        // Private fields cannot be reached through a variable of type S, so the section is viewed
        // through its base type; both variables refer to the same object.
        CardListSection<?> target = section;
        try {
            JSONObject jo = new JSONObject(json);
            if (jo.optJSONObject("showMore") != null) {
                target.showMoreTitle = jo.optJSONObject("showMore").optString("title");
                // A missing url reads as an empty string, so hasMore stays false; with no showMore
                // object at all, the title stays null and hasMore stays false.
                target.hasMore = !jo.optJSONObject("showMore").optString("url").equals("");
            }
            target.readItems(jo.optJSONArray("data"));
        } catch (Exception e) {
            return null;
        }
        return section;
    }

    /**
     * Appends to items, so parsing twice into one instance duplicates the cards; a missing "data"
     * array leaves the list empty.
     */
    private void readItems(JSONArray array) {
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item == null)
                    continue;
                items.add(parseItem(item));
            }
        }
    }

    public List<T> getItems() {
        return items;
    }

    public boolean hasMore() {
        return hasMore;
    }

    public String getShowMoreTitle() {
        return showMoreTitle;
    }
}
