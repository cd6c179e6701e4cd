/*
 * Carries one wall comment: author name and photo, posting date, text and like state, filled
 * through setters and read through matching getters.
 */
package core.pelviria.wall;

import java.io.Serializable;

public class WallComment implements Serializable {

    /**
     * id and likes default to 0 and liked to false; the strings stay null until set.
     */
    private int id;
    private String photo;
    private String name;
    private String dateAdd;
    private String commentText;
    private int likes;
    /**
     * likesHeader is a separate string from the numeric likes count, and no code here keeps the
     * two in step.
     */
    private String likesHeader;
    private boolean liked;

    public String getCommentText() {
        return commentText;
    }

    public String getDateAdd() {
        return dateAdd;
    }

    public int getId() {
        return id;
    }

    public int getLikes() {
        return likes;
    }

    public String getLikesHeader() {
        return likesHeader;
    }

    public String getName() {
        return name;
    }

    public String getPhoto() {
        return photo;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setCommentText(String commentText) {
        this.commentText = commentText;
    }

    public void setDateAdd(String dateAdd) {
        this.dateAdd = dateAdd;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public void setLikesHeader(String likesHeader) {
        this.likesHeader = likesHeader;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    /**
     * Prints all eight fields under the "SComment" prefix, writing unset strings as "null".
     */
    @Override
    public String toString() {
        return "SComment [id=" + id + ", photo=" + photo + ", name=" + name
                + ", dateAdd=" + dateAdd + ", commentText=" + commentText
                + ", likes=" + likes + ", likesHeader=" + likesHeader
                + ", liked=" + liked + "]";
    }

}
