/*
 * Builds a serializable summary of a group, holding image, level, title and total as strings, from
 * an already parsed JSONObject whose keys are "img", "lvl", "title" and "total".
 */
package core.pelviria.home_page.summary;

import core.pelviria.utils.PelviriaUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class GroupSummary implements Serializable {
    private String image;
    private String level;
    private String title;
    private String total;

    /**
     * Null input gives null; each missing key defaults to an empty string rather than null, and
     * any exception during parsing is logged and also yields null.
     */
    public static GroupSummary fromJson( JSONObject json ) {
        if (json == null)
            return null;
        GroupSummary o = new GroupSummary();
        try {
            o.setId(json.optLong("id", 0));
            o.setImage(json.optString("img", ""));
            o.setTitle(json.optString("title", ""));
            o.setLevel(json.optString("lvl", ""));
            o.setTotal(json.optString("total", ""));

            return o;
        } catch (Exception e) {
            PelviriaUtils.logException(e);
        }
        return null;
    }

    public String getImage() {
        return image;
    }

    public String getLevel() {
        return level;
    }

    public String getTitle() {
        return title;
    }

    public String getTotal() {
        return total;
    }

    public void setImage( String image ) {
        this.image = image;
    }

    public void setLevel( String level ) {
        this.level = level;
    }

    public void setTitle( String title ) {
        this.title = title;
    }

    public void setTotal( String total ) {
        this.total = total;
    }

    // the id is parsed but not kept
    public void setId( long id ) {
    }
}
