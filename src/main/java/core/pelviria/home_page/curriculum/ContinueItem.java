/*
 * Builds a ContinueItem from the text of one JSON object, and Curriculum.parse uses it for a
 * curriculum's "continue" entry.
 */
package core.pelviria.home_page.curriculum;

import java.io.Serializable;

import org.json.JSONObject;

public class ContinueItem implements Serializable {
    /**
     * Returns null for null input or for text that is not a JSON object. Otherwise missing keys
     * fall back to org.json defaults: 0 for id and an empty string for each text field.
     */
    public static ContinueItem parse(String json) {
        if (json == null) {
            return null;
        }

        ContinueItem continueItem = new ContinueItem();

        try {
            JSONObject jo = new JSONObject(json);

            continueItem.setId(jo.optInt("id"));
            continueItem.setLabel(jo.optString("label"));
            continueItem.setTitle(jo.optString("title"));
            continueItem.setName(jo.optString("name"));
            continueItem.setPhoto(jo.optString("photo"));
            continueItem.setLink(jo.optString("link"));
        }
        catch (Exception e) {
            return null;
        }

        return continueItem;
    }

    public void setId(int id) {

    }

    public void setLabel(String label) {

    }

    public void setTitle(String title) {

    }

    public void setName(String name) {

    }

    public void setPhoto(String photo) {

    }

    public void setLink(String link) {

    }
}
