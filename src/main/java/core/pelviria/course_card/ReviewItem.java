/*
 * Turns one review's JSON into a read-only object: fromJson is the only way the fields get filled,
 * and the getters just read them back. The permission flags are taken as the server sends them and
 * are not worked out in the app.
 */
package core.pelviria.course_card;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One course review with its optional reply and the actions the user may take on it.
 */
public class ReviewItem implements Serializable {

    private long id;
    private long userId;
    private String userName;
    private String avatarUrl;
    private String date;
    private int rating;
    private String reviewText;
    private Review reply;
    private boolean canDelete;
    private boolean canReply;
    private boolean canEdit;
    private boolean canDeleteReply;

    /**
     * A string that is not valid JSON throws, which the summary parser turns into null.
     */
    public static ReviewItem fromJson(String json) throws JSONException {
        JSONObject jo = new JSONObject(json);
        ReviewItem item = new ReviewItem();
        // The opt getters never throw for a missing key: numbers fall back to 0, strings to an
        // empty string and flags to false, so a partial object still parses.
        item.id = jo.optLong("id");
        item.userId = jo.optLong("userId");
        item.userName = jo.optString("userName");
        // The avatar is read from the key "image" and the review text from "review", not from keys
        // named like the fields.
        item.avatarUrl = jo.optString("image");
        item.date = jo.optString("date");
        item.rating = jo.optInt("rating");
        item.reviewText = jo.optString("review");
        // Only a JSON object under "reply" yields a reply; a missing key, a null or another type
        // leaves reply null, which hasReply then reports as false.
        JSONObject replyObject = jo.optJSONObject("reply");
        if (replyObject != null) {
            item.reply = Review.fromJson(replyObject);
        }
        item.canDelete = jo.optBoolean("canDelete");
        item.canReply = jo.optBoolean("canReply");
        item.canEdit = jo.optBoolean("canEdit");
        item.canDeleteReply = jo.optBoolean("canDeleteReply");
        return item;
    }

    public long getId() {
        return id;
    }

    public long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getDate() {
        return date;
    }

    public int getRating() {
        return rating;
    }

    public String getReviewText() {
        return reviewText;
    }

    public boolean hasReply() {
        return reply != null;
    }

    public Review getReply() {
        return reply;
    }

    public boolean canDelete() {
        return canDelete;
    }

    public boolean canReply() {
        return canReply;
    }

    public boolean canEdit() {
        return canEdit;
    }

    public boolean canDeleteReply() {
        return canDeleteReply;
    }
}
