/*
 * Holds one content entry of a home page section and builds it from JSON. parseList walks a JSON
 * array and keeps each entry that parse turns into an item, and parse copies the object's fields
 * through the setters. The getters feed the row display in ContentAdapter and the menu, favorite
 * and open actions in ContentFragment.
 */
package core.pelviria.home_page.content;

import core.pelviria.utils.PelviriaUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContentItem implements Serializable {
    private String downloadUrl;
    private String fileExtension;
    private String fileSize;
    private int id;
    private String imageUrl;
    private String permaLink;
    private String provider;
    private String saveUrl;
    private String title;
    private String url;
    private String viewClass;
    private int viewCount;
    private boolean canFavorite;
    private boolean canShare;
    private boolean favorite;
    private boolean playable;
    private boolean viewsCountHidden;
    private ContentUser user;

    /**
     * Returns null for null input or for any exception while reading, so the caller drops that
     * entry instead of failing the whole list.
     */
    private static ContentItem parse(String item) {
        if (item == null) {
            return null;
        }
        ContentItem tc = new ContentItem();
        try {
            JSONObject jO = new JSONObject(item);
            // Missing numbers read as 0 and missing flags as false, through optInt and optBoolean.
            tc.setId(jO.optInt("id"));
            tc.setTitle(jO.optString("title"));
            tc.setImageUrl(jO.optString("image"));
            tc.setUrl(jO.optString("url"));
            tc.setSave(jO.optString("save"));
            tc.setShareUrl(jO.optString("share_url"));
            tc.setCanFavorite(jO.optBoolean("can_favorite"));
            tc.setViewCount(jO.optInt("view_count"));
            // org.json's optString turns a JSON null into the text "null", so this check keeps
            // that value out. With {"download_url": null} the field stays null, and the fragment's
            // menu hides the download option.
            if (jO.has("download_url") && !jO.optString("download_url").equals("null"))
                tc.setDownloadUrl(jO.optString("download_url"));
            if (jO.has("save_url") && !jO.optString("save_url").equals("null"))
                tc.setSaveUrl(jO.optString("save_url"));
            tc.setShareAdvanced(jO.optBoolean("share_advanced"));
            tc.setPermaLink(jO.optString("perma_link"));
            tc.setFileExtension(jO.optString("file_extension"));
            tc.setViewsCountHidden(jO.optBoolean("views_count_hidden"));
            tc.setPlayable(jO.optBoolean("playable"));
            tc.setFavorite(jO.optBoolean("isFavorite"));
            tc.setFileSize(jO.optString("file_size"));
            tc.setFileHeight(jO.optInt("file_height"));
            // optJSONObject returns null when "type" or "user" is absent or is not an object, so
            // toString throws, the catch returns null, and the entry is left out of the list.
            tc.setType(ContentType.parse(jO.optJSONObject("type").toString()));
            tc.setUser(ContentUser.parse(jO.optJSONObject("user").toString()));
            // The empty default keeps viewClass non-null when the key is missing; ContentFragment
            // lowercases it when an item is opened.
            tc.setViewClass(jO.optString("view_class", ""));
            tc.setViewTarget(jO.optString("view_target", ""));
            tc.setProvider(jO.optString("provider", ""));
            tc.setCanShare(jO.optBoolean("can_share"));
            tc.setShowPrivateShare(jO.optBoolean("show_private_share"));

            return tc;
        } catch (Exception ignored) {

        }
        return null;
    }

    /**
     * A malformed array is logged and yields an empty list, while a bad entry drops only itself.
     * Example: a three-entry array where one entry lacks "user" gives two items.
     */
    public static List<ContentItem> parseList(String list)  {
        List<ContentItem> items = new ArrayList<>();
        try {
            JSONArray jA = new JSONArray(list);

            for(int i=0; i < jA.length(); i++){
                // Each element is turned back into text and parsed again.
                ContentItem item = parse(jA.get(i).toString());
                if (item != null) items.add(item);
            }
        } catch (JSONException e) {
            PelviriaUtils.logException(e);
            return new ArrayList<>();
        }
        return items;
    }

    public void setCanShare(boolean canShare) { this.canShare = canShare; }
    public void setDownloadUrl(String downloadUrl) { this.downloadUrl = downloadUrl; }
    public void setFavorite(boolean favorite) { this.favorite = favorite; }
    public void setFileExtension(String fileExtension) { this.fileExtension = fileExtension; }
    public void setId(int id) { this.id = id; }
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
    public void setPermaLink(String permaLink) { this.permaLink = permaLink; }
    public void setPlayable(boolean playable) { this.playable = playable; }
    public void setProvider(String provider) { this.provider = provider; }
    public void setSaveUrl(String saveUrl) { this.saveUrl = saveUrl; }
    public void setTitle(String title) { this.title = title; }
    public void setUrl(String url) { this.url = url; }
    public void setViewClass(String viewClass) { this.viewClass = viewClass; }
    public void setViewCount(int viewCount) { this.viewCount = viewCount; }
    public void setViewsCountHidden(boolean viewsCountHidden) { this.viewsCountHidden = viewsCountHidden; }
    public void setViewTarget(String viewTarget) { }
    public void setSave(String save) {}
    public void setShareUrl(String shareUrl) {}
    public void setFileSize(String fileSize) { this.fileSize = fileSize; }
    public void setFileHeight(int fileHeight) {}
    public void setType(ContentType type) {}
    public void setShowPrivateShare(boolean showPrivateShare) {}
    public void setShareAdvanced(boolean shareAdvanced) {}
    public void setCanFavorite(boolean canFavorite) { this.canFavorite = canFavorite; }
    public void setUser(ContentUser user) { this.user = user; }

    public ContentUser getUser() { return user; }
    public String getDownloadUrl() { return downloadUrl; }
    public String getFileExtension() { return fileExtension; }
    public String getFileSize() { return fileSize; }
    public int getId() { return id; }
    public String getImageUrl() { return imageUrl; }
    public String getPermaLink() { return permaLink; }
    public String getProvider() { return provider; }
    public String getSaveUrl() { return saveUrl; }
    public String getTitle() { return title; }
    public String getUrl() { return url; }
    public String getViewClass() { return viewClass; }
    public int getViewCount() { return viewCount; }

    public boolean isCanFavorite() { return canFavorite; }
    public boolean isCanShare() { return canShare; }
    public boolean isFavorite() { return favorite; }
    public boolean isPlayable() { return playable; }
    public boolean isViewsCountHidden() { return viewsCountHidden; }
}
