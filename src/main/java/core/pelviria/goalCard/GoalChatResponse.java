/*
 * Parses one page of chat from a JSON string: the messages come from data.chat.data, the "more"
 * flag from data.chat, and the users from data.users. Malformed JSON, or a missing data, chat,
 * chat.data or users entry, is logged and gives null rather than a partial response. hasMore
 * returns the parsed flag, false when absent.
 */
package core.pelviria.goalCard;

import static core.pelviria.utils.PelviriaUtils.logException;

import core.pelviria.goalListing.GoalUser;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GoalChatResponse implements Serializable {


    private boolean more;
    private ArrayList<GoalChatMessage> messages;
    private ArrayList<GoalUser> users;


    public static GoalChatResponse parse(String json) {
        GoalChatResponse response = new GoalChatResponse();
        try {
            JSONObject root = new JSONObject(json);
            JSONObject data = root.getJSONObject("data");


            JSONObject chat = data.getJSONObject("chat");
            response.setMore(chat.optBoolean("more", false));

            // getJSONArray throws when the key is absent, so a missing array reaches the catch and
            // the whole parse returns null.
            JSONArray messagesJson = chat.getJSONArray("data");
            ArrayList<GoalChatMessage> messages = new ArrayList<>();
            if (messagesJson != null) {
                for (int i = 0; i < messagesJson.length(); i++) {
                    // A message whose parse fails is added as null, so the list can contain null
                    // entries.
                    messages.add(GoalChatMessage.parse(messagesJson.getJSONObject(i)));
                }
            }


            // Users are read only after every message has parsed, so a missing users array
            // discards the messages as well.
            JSONArray usersJson = data.getJSONArray("users");
            ArrayList<GoalUser> users = new ArrayList<>();
            if (usersJson != null) {
                for (int i = 0; i < usersJson.length(); i++) {
                    users.add(GoalUser.fromJson(usersJson.getJSONObject(i)));
                }
            }


            response.setMessages(messages);
            response.setUsers(users);
            return response;
        } catch (Exception e) {
            logException(e);
            return null;
        }


    }

    public ArrayList<GoalChatMessage> getMessages() {
        return messages;
    }

    public ArrayList<GoalUser> getUsers() {
        return users;
    }


    public boolean hasMore() {
        return more;
    }

    public void setMessages(ArrayList<GoalChatMessage> messages) {
        this.messages = messages;
    }

    public void setMore(boolean more) {
        this.more = more;
    }

    public void setUsers(ArrayList<GoalUser> users) {
        this.users = users;
    }
}
