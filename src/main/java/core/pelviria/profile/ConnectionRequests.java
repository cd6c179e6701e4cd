/*
 * Parses a connection-requests JSON object into two lists, received and sent, where each entry
 * holds the other user, a timestamp and a message id. parse walks the "received" array and then
 * the "sent" array, building each entry through Message2.fromJson, which builds its user through
 * User.fromJson.
 */
package core.pelviria.profile;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConnectionRequests implements Serializable {

    final List<Message2> received;
    final List<Message2> sent;

    ConnectionRequests(List<Message2> received, List<Message2> sent) {
        this.received = received;
        this.sent = sent;
    }

    /**
     * Both keys must hold arrays, because optJSONArray returns null for a missing key and the
     * length() call then throws. An empty array gives an empty list.
     */
    static ConnectionRequests parse(JSONObject jObj) {
        List<Message2> received = new ArrayList<>();
        List<Message2> sent = new ArrayList<>();
        JSONArray jArr = jObj.optJSONArray("received");
        for (int i = 0; i < jArr.length(); i++) {
            received.add(
                    Message2.fromJson(
                            jArr.optJSONObject(i)
                    )
            );
        }
        jArr = jObj.optJSONArray("sent");
        for (int i = 0; i < jArr.length(); i++) {
            sent.add(
                    Message2.fromJson(
                            jArr.optJSONObject(i)
                    )
            );
        }
        return new ConnectionRequests(received, sent);
    }

    static class Message2 implements Serializable {

        final User user;
        final long timestamp;
        final long messageId;


        public Message2(User user, String text, long timestamp, long messageId) {
            this.user = user;
            this.timestamp = timestamp;
            this.messageId = messageId;
        }

        /**
         * A missing timestamp becomes -1 and a missing id becomes 0. The entry needs a "user"
         * object, since otherwise User.fromJson is handed null and throws.
         */
        static Message2 fromJson(JSONObject jObj) {
            return new Message2(
                    User.fromJson(jObj.optJSONObject("user")),
                    jObj.optString("text", ""),
                    jObj.optLong("timestamp", -1),
                    jObj.optLong("id", 0)
            );
        }

    }

    static class User implements Serializable {

        final long id;
        final String fullName;
        final String photo;

        User(long id, String fullName, String photo) {
            this.id = id;
            this.fullName = fullName;
            this.photo = photo;
        }

        /**
         * Reads the name from the lowercase "fullname" key. Missing values become 0 or empty
         * strings.
         */
        static User fromJson(JSONObject jObj) {
            return new User(
                    jObj.optLong("id", 0),
                    jObj.optString("fullname", ""),
                    jObj.optString("photo", "")
            );
        }

    }

}
