/*
 * Parses the author object of a content item from JSON for ContentItem.parse, and returns null for
 * null input or unreadable JSON.
 */
package core.pelviria.home_page.content;

import java.io.Serializable;

import org.json.JSONObject;

public class ContentUser implements Serializable {
    private int id;

    public static ContentUser parse(String item) {
        if (item == null) {
            return null;
        }
        ContentUser tc = new ContentUser();
        try {
            JSONObject jO = new JSONObject(item);
            // A missing id reads as 0; the id is the only value the getters expose.
            tc.setId(jO.optInt("id"));
            tc.setFirstName(jO.optString("firstname"));
            tc.setLastName(jO.optString("lastname"));
            tc.setPhoto(jO.optString("photo"));
            tc.setProfileUrl(jO.optString("url"));

            return tc;
        } catch (Exception ignored) {

        }
        return null;
    }

    public void setFirstName(String firstName) {}
    public void setLastName(String lastName) {}
    public void setPhoto(String photo) {}
    public void setProfileUrl(String profileUrl) {}

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
}
