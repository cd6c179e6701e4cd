package core.pelviria.home_page.messages;

import core.pelviria.home_page.HomeItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The user's new inbox messages on the home page, plus an optional "view more" link.
 */
public class NewMessagesSection extends HomeItem implements Serializable {
    private List<Message> items = new ArrayList<>();
    private boolean hasMore;
    private String showMoreTitle;

    /**
     * Returns null for null input or invalid JSON. "view more" shows only for a non-empty url.
     */
    public static NewMessagesSection parse(String json) {
        if (json == null)
            return null;
        NewMessagesSection section = new NewMessagesSection();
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
                    JSONObject from = item.optJSONObject("from") != null ? item.optJSONObject("from") : new JSONObject();
                    section.items.add(new Message(item.optInt("id"), item.optString("subject"), from.optString("name"), from.optString("photo"), item.optBoolean("read")));
                }
            }
        } catch (Exception e) {
            return null;
        }
        return section;
    }

    public List<Message> getItems() {
        return items;
    }

    public boolean hasMore() {
        return hasMore;
    }

    public String getShowMoreTitle() {
        return showMoreTitle;
    }

    /**
     * One message: its id, subject, the sender's name and photo, and whether it was read.
     */
    public static class Message implements Serializable {
        final int id;
        final String subject;
        final String senderName;
        final String senderPhoto;
        final boolean read;

        Message(int id, String subject, String senderName, String senderPhoto, boolean read) {
            this.id = id;
            this.subject = subject;
            this.senderName = senderName;
            this.senderPhoto = senderPhoto;
            this.read = read;
        }
    }
}
