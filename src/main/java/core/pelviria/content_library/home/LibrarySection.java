/*
 * Holds one titled group of library items for the home page, built by parse from an element of the
 * "sections" array. It is Serializable so the fragment can keep the list inside its saved state.
 */
package core.pelviria.content_library.home;

import core.pelviria.content_library.LibraryItem;
import core.pelviria.utils.ApiResponseParser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LibrarySection implements Serializable {
    private int id;
    private String title;
    private List<LibraryItem> items = new ArrayList<>();
    private boolean more;

    public boolean isMore() {
        return more;
    }

    public int getId() {
        return id;
    }

    public List<LibraryItem> getItems() {
        return items;
    }

    public String getTitle() {
        return title;
    }

    public void setMore(boolean more) {
        this.more = more;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Missing keys fall back to id 0, an empty title and more false. A missing "list" leaves items
     * empty, and ApiResponseParser turns each element that is present into a LibraryItem.
     */
    public static LibrarySection parse(JSONObject obj) {
        LibrarySection section = new LibrarySection();
        section.setId(obj.optInt("id", 0));
        section.setTitle(obj.optString("title", ""));

        JSONArray list = obj.optJSONArray("list");
        if (list != null) {
            for (int i = 0; i < list.length(); i++) {
                section.getItems().add(ApiResponseParser.parseContentItem(list.optJSONObject(i)));
            }
        }

        section.setMore(obj.optBoolean("more", false));
        return section;
    }
}
