/*
 * Holds the title and HTML code of one HTML box, built from a JSON response by fromJson and read
 * by the HTML box fragment.
 */
package core.pelviria.home_page.html_box;

import core.pelviria.home_page.HomeItem;
import core.pelviria.utils.PelviriaUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class HtmlBoxItem extends HomeItem implements Serializable {
    private String title;
    private String htmlCode;

    /**
     * This setter and the academy, block and group setters discard their value, so only the title
     * and HTML survive parsing.
     */
    public void setId(String id) {

    }

    @Override
    public void setTitle(String title) {
        this.title = title;
    }

    public void setAcademyId(String academyId) {

    }

    public void setBlockId(String blockId) {

    }

    public void setGroupId(String groupId) {

    }

    @Override
    public String getTitle() {
        return title;
    }

    public String getHtmlCode() {
        return htmlCode;
    }

    public void setHtmlCode(String htmlCode) {
        this.htmlCode = htmlCode;
    }

    public static HtmlBoxItem fromJson(String responseText) {

        // Null input gives null. Malformed JSON also gives null through the catch, as does a
        // missing customSettings object, because getJSONObject throws where optString would fall
        // back to "".
        if (responseText == null) {
            return null;
        }

        HtmlBoxItem item = new HtmlBoxItem();

        JSONObject jsonResults;

        try {
            jsonResults = new JSONObject(responseText);

            item.setId(jsonResults.optString("id", ""));
            item.setTitle(jsonResults.optString("title", ""));
            item.setBlockId(jsonResults.optString("blockId", ""));
            item.setAcademyId(jsonResults.optString("academyId", ""));
            item.setGroupId(jsonResults.optString("groupId", ""));
            item.setHtmlCode(jsonResults.getJSONObject("customSettings").optString("htmlCode", ""));

            return item;

        } catch (Exception e) {
            PelviriaUtils.logException(e);
            return null;
        }
    }
}
