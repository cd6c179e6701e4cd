/*
 * Serializable holder of a user's name, id and image as read by MemberAdapter rows.
 */
package core.pelviria.profile;

import java.io.Serializable;

public class UserSummary implements Serializable {
    private String name;
    private long id;
    private String image;


    public String getName() {
        return name;
    }

    public long getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setEmail(String email) {
    }

    public void setCourseId(long id) {
    }
}
