/*
 * Holds one comment of a performance review. fromJson builds it from JSON; CommentListAdapter
 * reads it for display, and the comments fragment reads its id when deleting.
 */
package core.pelviria.dashboard.performance_reviews.reviewCard.comments;

import core.pelviria.utils.PelviriaUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class ReviewComment implements Serializable {
    /**
     * Compared with the id from a delete result to find the row to remove, and sent to
     * DeleteCommentTask.
     */
    private int id;
    private String name;
    private String photoUrl;
    private String date;
    private String text;
    /**
     * Decides whether the adapter shows the delete control for this comment.
     */
    private boolean canDelete;

    public static ReviewComment fromJson(JSONObject object){
        // A missing "id" becomes 0, missing strings become "" and canDelete defaults to false.
        // Only a missing or non-object "user" throws; that exception is logged and the method
        // returns null, so callers must handle null.
        ReviewComment comment = new ReviewComment();
        try{
            comment.setId(object.optInt("id"));
            JSONObject user = object.getJSONObject("user");
            comment.setUserId(user.optLong("id"));
            comment.setName(user.optString("name", ""));
            comment.setPhotoUrl(user.optString("photo", ""));
            comment.setText(object.optString("text", ""));
            comment.setDate(object.optString("date", ""));
            comment.setCanDelete(object.optBoolean("canDelete", false));
            return comment;
        }catch (Exception e){
            PelviriaUtils.logException(e);
            return null;
        }
    }

    public int getId() {
        return id;
    }

    public String getDate() {
        return date;
    }

    public String getText() {
        return text;
    }

    // The user id is not stored
    public void setUserId(long userId) {
    }

    public String getName() {
        return name;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public boolean canDelete() {
        return canDelete;
    }

    public void setCanDelete(boolean canDelete) {
        this.canDelete = canDelete;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }
}
