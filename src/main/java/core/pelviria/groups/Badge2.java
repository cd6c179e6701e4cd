/*
 * Holds a badge's display data, built from one of two JSON shapes. fromJson reads a flat badge
 * object with counts, texts and button flags. fromDetailJson reads the nested data.badge object of
 * a detail response and fills only description, title, revoke flag, awarder and image. Fields that
 * the chosen shape does not fill keep their Java defaults (0, false, null), so a badge built from
 * a detail response has zero counts and a null owner type. The class implements Serializable, so
 * instances can go through Java serialization.
 */
package core.pelviria.groups;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Badge2 implements Serializable {

    private int numAwards;
    private int numAwardsByUser;
    private String description;
    private String ownerType;
    private String thumb;
    private String title;
    private boolean showAwardButton;
    private boolean showRevokeButton;
    private String awardedBy;


    /**
     * Every key is optional except "awardable", which getInt reads; if that key is missing or not
     * numeric, a JSONException is thrown and no badge is returned. The "alreadyAwarded" and
     * "hasEarnedThisBadge" flags are true only when the key holds a JSON object; a boolean or
     * number there counts as false.
     */
    public static Badge2 fromJson(JSONObject object) throws JSONException {
        Badge2 b = new Badge2();
        b.setNumAwards(object.optInt("NumOfAwards",0));
        b.setNumAwardsByUser(object.optInt("NumOfAwardsByUser",0));
        b.setAlreadyAwarded(object.optJSONObject("alreadyAwarded") != null);
        b.setDescription(object.optString("description",""));
        b.setOwnerType(object.optString("ownerType",""));
        b.setThumb(object.optString("thumb",""));
        b.setTitle(object.optString("title",""));
        b.setHasEarnedThisBadge(object.optJSONObject("hasEarnedThisBadge") != null);
        b.setAwardable(object.getInt("awardable"));
        b.setCanAwarded(object.optBoolean("canAwarded",false));
        b.setShowAwardButton(object.optBoolean("showAwardButton",false));
        b.setShowRevokeButton(object.optBoolean("showRevokeButton",false));

        return b;
    }

    /**
     * Throws JSONException when "data" or "data.badge" is missing. The keys differ from the flat
     * shape: "showRevoke", "by" and "image" fill showRevokeButton, awardedBy and thumb.
     */
    public static Badge2 fromDetailJson(JSONObject response) throws JSONException{
        final Badge2 b = new Badge2();
        JSONObject data = response.getJSONObject("data");
        JSONObject badge = data.getJSONObject("badge");
        b.setDescription(badge.optString("description",""));
        b.setTitle(badge.optString("title",""));
        b.setShowRevokeButton(badge.optBoolean("showRevoke",false));
        b.setAwardedBy(badge.optString("by",""));
        b.setThumb(badge.optString("image",""));
        return b;
    }

    public void setCanAwarded(boolean canAwarded){

    }

    public void setAlreadyAwarded(boolean alreadyAwarded){

    }

    public void setHasEarnedThisBadge(boolean hasEarnedThisBadge){

    }

    public void setAwardable(int awardable){

    }

    public void setShowRevokeButton(boolean showRevokeButton) {
        this.showRevokeButton = showRevokeButton;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public void setTitle(String title) {
        this.title = title;
    }



    public String getAwardedBy() {
        return awardedBy;
    }

    public String getDescription() {
        return description;
    }

    public int getNumAwards() {
        return numAwards;
    }

    public int getNumAwardsByUser() {
        return numAwardsByUser;
    }

    public String getOwnerType() {
        return ownerType;
    }

    public String getThumb() {
        return thumb;
    }

    public String getTitle() {
        return title;
    }

    public boolean isShowAwardButton() {
        return showAwardButton;
    }

    public boolean isShowRevokeButton() {
        return showRevokeButton;
    }



    public void setAwardedBy(String awardedBy) {
        this.awardedBy = awardedBy;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setNumAwards(int numAwards) {
        this.numAwards = numAwards;
    }

    public void setNumAwardsByUser(int numAwardsByUser) {
        this.numAwardsByUser = numAwardsByUser;
    }

    public void setOwnerType(String ownerType) {
        this.ownerType = ownerType;
    }

    public void setShowAwardButton(boolean showAwardButton) {
        this.showAwardButton = showAwardButton;
    }
}
