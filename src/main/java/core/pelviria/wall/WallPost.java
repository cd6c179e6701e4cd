/*
 * Holds one wall post: what the viewer may do, the author, timing, likes, the post's elements and
 * its comments. Several getters use names other than their fields: canInteract reads allowComment,
 * getTime reads dateAdd, getTargetName reads via, and getActionText reads header. Likewise
 * getLikeImages reads mobileImages, getVias reads viaGrouping, and getMaxImages reads limitTo.
 * List getters and setters hand over the list objects themselves, so changes through a returned
 * list show in the post.
 */
package core.pelviria.wall;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A post of a wall as stream/wall.php gives it: author, action text, its elements (items), likes and comments.
 */
public class WallPost implements Serializable {
    private int id;
    private boolean canPin;
    private boolean approved;
    private boolean deletable;
    private boolean allowComment;
    private String userName;
    private String userPhoto;
    private String dateAdd;
    /**
     * The like count, kept apart from liked; changing one does not update the other.
     */
    private int likes;
    private boolean isDefault;
    private ArrayList<String> mobileImages;
    private ArrayList<WallGrouping> viaGrouping;
    private String via;
    private String likesText;
    /**
     * Holds elements of any WallItemBase subclass, such as StatusElement, EventElement or
     * PollElement, so a reader checks each entry's class before casting.
     */
    private ArrayList<WallItemBase> items;
    /**
     * Read back through getMaxImages.
     */
    private int limitTo;
    /**
     * A long, unlike the dateAdd string, so it can be compared as a number.
     */
    private long timeAdded;
    private String publishDate;
    /**
     * Whether the current viewer liked the post.
     */
    private boolean liked;
    private boolean pinned;
    private String likesHeader;
    private String commentsHeader;
    private String header;
    /**
     * A double even though it counts comments; a caller that wants a whole number converts it, for
     * example 3.0 to 3.
     */
    private double commentsCount;
    private ArrayList<WallComment> comments;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean canPin() {
        return canPin;
    }

    public void setCanPin(boolean canPin) {
        this.canPin = canPin;
    }

    public boolean isApproved() {
        return approved;
    }

    public void setApproved(boolean approved) {
        this.approved = approved;
    }

    public boolean canDelete() {
        return deletable;
    }

    public void setDeletable(boolean deletable) {
        this.deletable = deletable;
    }

    public boolean canInteract() {
        return allowComment;
    }

    public void setAllowComment(boolean allowComment) {
        this.allowComment = allowComment;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserImage() {
        return userPhoto;
    }

    public void setUserPhoto(String userPhoto) {
        this.userPhoto = userPhoto;
    }

    public String getTime() {
        return dateAdd;
    }

    public void setDateAdd(String dateAdd) {
        this.dateAdd = dateAdd;
    }

    public int getLikes() {
        return likes;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    public ArrayList<String> getLikeImages() {
        return mobileImages;
    }

    public void setMobileImages(ArrayList<String> mobileImages) {
        this.mobileImages = mobileImages;
    }

    public ArrayList<WallGrouping> getVias() {
        return viaGrouping;
    }

    public void setViaGrouping(ArrayList<WallGrouping> viaGrouping) {
        this.viaGrouping = viaGrouping;
    }

    public String getTargetName() {
        return via;
    }

    public void setVia(String via) {
        this.via = via;
    }

    public void setLikesText(String likesText) {
        this.likesText = likesText;
    }

    public ArrayList<WallItemBase> getItems() {
        return items;
    }

    public void setItems(ArrayList<WallItemBase> items) {
        this.items = items;
    }

    public int getMaxImages() {
        return limitTo;
    }

    public void setLimitTo(int limitTo) {
        this.limitTo = limitTo;
    }

    public long getTimeAdded() {
        return timeAdded;
    }

    public void setTimeAdded(long timeAdded) {
        this.timeAdded = timeAdded;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public void setPublishDate(String publishDate) {
        this.publishDate = publishDate;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public boolean isPinned() {
        return pinned;
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    public String getLikesHeader() {
        return likesHeader;
    }

    public void setLikesHeader(String likesHeader) {
        this.likesHeader = likesHeader;
    }

    public String getCommentsHeader() {
        return commentsHeader;
    }

    public void setCommentsHeader(String commentsHeader) {
        this.commentsHeader = commentsHeader;
    }

    public String getActionText() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public double getCommentsCount() {
        return commentsCount;
    }

    public void setCommentsCount(double commentsCount) {
        this.commentsCount = commentsCount;
    }

    public ArrayList<WallComment> getComments() {
        return comments;
    }

    public void setComments(ArrayList<WallComment> comments) {
        this.comments = comments;
    }

    /**
     * Appends to the list set by setComments and returned by getComments, so the new comment shows
     * through both. The field starts null, so setComments must run first.
     */
    public void addComment(WallComment comment) {
        comments.add(comment);
    }
}
