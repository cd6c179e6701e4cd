/*
 * Holds a home-page item's quick links and builds them from JSON. parse reads "enabled" and, under
 * the "links" object, a "data" array that it hands as text to QuickLink.parseList, plus a column
 * count that defaults to 3.
 */
package core.pelviria.home_page.quicklinks;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import core.pelviria.home_page.HomeItem;

public class QuickLinksSection extends HomeItem implements Serializable
{
    private List<QuickLink> links;

    public QuickLinksSection() {
        super();
        this.links = new ArrayList<QuickLink>();
    }
    public List<QuickLink> getLinks(){ return links; }

    public void setLinks(List<QuickLink> links){
        this.links = links;
    }

    public static QuickLinksSection parse(String json)
    {
        if (json == null)
        {
            return null;
        }
        QuickLinksSection result = new QuickLinksSection();

        try
        {
            JSONObject root = new JSONObject(json);

            result.setEnabled(root.optBoolean("enabled"));

            JSONObject quickLinksJSON = root.optJSONObject("links");
            // Without a "links" object the section keeps the empty list from the constructor. A
            // "links" object that lacks a "data" array throws, and the whole section then becomes
            // null.
            if (quickLinksJSON != null)
            {
                JSONArray items = quickLinksJSON.getJSONArray("data");
                result.setLinks(QuickLink.parseList(items.toString()));
                result.setColumns( quickLinksJSON.optInt("column", 3));
            }

        } catch (Exception ex)
        {
            return null;
        }

        return result;
    }

    public void setColumns(int i) {
    }

    public void setEnabled(boolean b) {
    }
}
