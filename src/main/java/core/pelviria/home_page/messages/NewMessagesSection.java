/*
 * Gives CardListSection a message parser. parse passes a new instance and the JSON to the
 * inherited parse, and parseItem maps one JSON object to a Message.
 */
package core.pelviria.home_page.messages;

import core.pelviria.home_page.CardListSection;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * The user's new inbox messages on the home page, plus an optional "view more" link.
 */
public class NewMessagesSection extends CardListSection<NewMessagesSection.Message> {

    public static NewMessagesSection parse(String json) {
        return parse(json, new NewMessagesSection());
    }

    @Override
    protected Message parseItem(JSONObject item) {
        // A missing "from" object is replaced by an empty one, so the sender's name and photo
        // become empty strings instead of failing; e.g. {"id":4,"subject":"Hi"} gives unread
        // message 4 with no sender.
        JSONObject from = item.optJSONObject("from") != null ? item.optJSONObject("from") : new JSONObject();
        return new Message(item.optInt("id"), item.optString("subject"), from.optString("name"), from.optString("photo"), item.optBoolean("read"));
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
