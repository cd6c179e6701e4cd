/*
 * Holds a user's name and photo URL for display. getName and getImageUrl read the fields that
 * setUserName and setUserPhoto fill; both are null until set.
 */
package core.pelviria.wall;

/**
 * A user shown in a post, such as a new friend.
 */
public class FriendSubpost extends WallItemBase {
    private String userName;
    private String userPhoto;

    public String getName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getImageUrl() {
        return userPhoto;
    }

    public void setUserPhoto(String userPhoto) {
        this.userPhoto = userPhoto;
    }
}
