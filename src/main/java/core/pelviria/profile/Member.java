/*
 * Holds the id, name, email and image for one list row, filled from a JSON object by fromJson;
 * absent keys give 0 or empty strings.
 */
package core.pelviria.profile;

import java.util.Objects;

import org.json.JSONObject;

public class Member {

    private long id;
    private String name;
    private String email;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    private String image;

    public void setName(String name) {
        this.name = name;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public long getId() {
        return id;
    }

    public static Member fromJson(JSONObject json) {
        Member m = new Member();
        m.setAcadId(json.optLong("acadId", 0));
        m.setId(json.optLong("id", 0));
        m.setCanSend(json.optInt("canSend", 0) == 1);
        m.setEmail(json.optString("email", ""));
        // optString returns the text "null" for a JSON null, so that email is turned into an empty
        // string.
        if (Objects.equals(m.getEmail(), "null"))
            m.setEmail("");
        m.setName(json.optString("name", ""));
        m.setImage(json.optString("image", ""));
        return m;
    }

    public void setAcadId(long next) {
    }

    public void setCanSend(boolean b) {
    }
}
