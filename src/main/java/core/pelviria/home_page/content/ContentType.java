/*
 * Parses a content type's name, class and icon class from JSON, and returns null for null input or
 * unreadable JSON; ContentItem.parse calls it for the "type" object of each item.
 */
package core.pelviria.home_page.content;

import java.io.Serializable;

import org.json.JSONObject;

public class ContentType implements Serializable {
    public static ContentType parse(String item) {
        if (item == null) {
            return null;
        }
        ContentType tc = new ContentType();
        try {
            JSONObject jO = new JSONObject(item);
            tc.setName(jO.optString("name"));
            tc.setClassName(jO.optString("class"));
            tc.setIconClass(jO.optString("icon_class"));

            return tc;
        } catch (Exception ignored) {

        }
        return null;
    }

    public void setName(String name) {}
    public void setClassName(String className) {}
    public void setIconClass(String iconClass) {}
}
