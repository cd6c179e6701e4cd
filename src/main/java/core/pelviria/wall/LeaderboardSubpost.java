/*
 * Holds a leaderboard or badge entry: its post type, title, leaderboard and user ids, a thumbnail
 * and an icon class. The getters rename fields: getType returns postType, getImageUrl the
 * thumbnail, and getBadgeLevel the icon class. The badge level a view shows is therefore that icon
 * class string as received. Both ids are longs, 0 until set.
 */
package core.pelviria.wall;

/**
 * The leaderboard or badge part of a post of a postType: "leaderboardPost" shows the badge level icon, other types the badge image.
 */
public class LeaderboardSubpost extends WallItemBase {
    private String postType;
    private String title;
    private long leaderboardId;
    private long userId;
    private String thumb;
    private String iconClass;

    public String getType() {
        return postType;
    }

    public void setPostType(String postType) {
        this.postType = postType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getLeaderboardId() {
        return leaderboardId;
    }

    public void setLeaderboardId(long leaderboardId) {
        this.leaderboardId = leaderboardId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getImageUrl() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getBadgeLevel() {
        return iconClass;
    }

    public void setIconClass(String iconClass) {
        this.iconClass = iconClass;
    }
}
