/*
 * Turns announcement JSON from the server into items for the home page card list. parse reads one
 * object, and parseList reads an array by calling parse on each element and skipping the ones that
 * fail. Only attachments, date, message and the important flag are kept on the item for the
 * adapter to read. The item is Serializable so it can travel inside the fragment's saved state.
 */
package core.pelviria.home_page.announcements;

import core.pelviria.announcements.Attachment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnnouncementItem implements Serializable {
    private ArrayList<Attachment> attachments;

    private String date;

    private String message;
    private boolean important;

    public static AnnouncementItem parse(String json) {
        if (json == null) return null;

        AnnouncementItem item = new AnnouncementItem();

        try {
            JSONObject jsonObj = new JSONObject(json);

            item.setId(jsonObj.optInt("id"));

            // optString yields the text "null" for a JSON null, so both a JSON null and a literal
            // "null" string leave date unset; the adapter then hides the date instead of printing
            // the word.
            if (jsonObj.has("date") && !jsonObj.optString("date").equals("null"))
                item.setDate(jsonObj.optString("date"));

            item.setTitle(jsonObj.optString("announcement"));
            if (jsonObj.has("message") && !jsonObj.optString("message").equals("null"))
                item.setMessage(jsonObj.optString("message"));
            item.setUrl(jsonObj.optString("url"));
            item.setPriority(jsonObj.optBoolean("priority", false));
            // A missing isImportant key falls back to false, which gives the card its white,
            // non-highlighted colors in the adapter.
            item.setImportant(jsonObj.optBoolean("isImportant", false));
            item.setAttachments(Attachment.parseList(jsonObj.optString("attachments")));
            return item;
        } catch (Exception e) {
            return null;
        }
    }

    public static List<AnnouncementItem> parseList(String json) {
        List<AnnouncementItem> announcements = new ArrayList<>();

        try {
            JSONArray jArr = new JSONArray(json);

            for (int index = 0; index < jArr.length(); index++) {
                AnnouncementItem item = parse(jArr.get(index).toString());
                if (item != null)
                    announcements.add(item);
            }

            return announcements;
        } catch (JSONException e) {
            return new ArrayList<>();
        }
    }

    public ArrayList<Attachment> getAttachments() {
        return attachments;
    }

    public void setId(int id) {
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setTitle(String title) {
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setAttachments(ArrayList<Attachment> attachments) {
        this.attachments = attachments;
    }

    public void setUrl(String url) {
    }

    public void setPriority(boolean priority) {
    }

    public boolean isImportant() {
        return important;
    }

    public void setImportant(boolean important) {
        this.important = important;
    }
}
