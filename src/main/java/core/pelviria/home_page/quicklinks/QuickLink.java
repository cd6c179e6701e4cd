/*
 * Models one home-page quick link as a serializable holder of type, title and URL, and builds it
 * from JSON. parse reads a single JSON object and takes the link type from its "internalUrl" key.
 * parseList runs parse over each element of a JSON array and keeps only links whose type is
 * neither "dashboard" nor "report".
 */
package core.pelviria.home_page.quicklinks;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuickLink implements Serializable
{
    private String type, title, url;

    public String getType(){
        return type;
    }

    public String getTitle(){
        return title;
    }

    public String getUrl(){
        return url;
    }

    public void setType(String type){ this.type = type;}

    public void setTitle(String title){ this.title = title; }

    public void setUrl(String url){
        this.url = url;
    }

    public QuickLink()
    {

    }

    /**
     * An input that is not a valid JSON array yields an empty list, not a partial one. Elements
     * for which parse returns null are skipped. Example: elements typed my-content, report and
     * help yield two links.
     */
    public static List<QuickLink> parseList(String jsonList)
    {
      List<QuickLink>  list = new ArrayList<>();
        try {
            JSONArray jsArray = new JSONArray(jsonList);
            for(int i = 0; i < jsArray.length(); i++){
               QuickLink link  = QuickLink.parse(jsArray.get(i).toString());
                if(link != null && !link.getType().equals("dashboard") && !link.getType().equals("report")) {
                    list.add(link);
                }

            }
        }catch(JSONException ex){
            return new ArrayList<QuickLink>();
        }
        return list;
    }
    public static QuickLink parse(String json)
    {
        if (json == null)
        {
            return null;
        }
        QuickLink result = new QuickLink();

        // optString gives an empty string for an absent key, so a parsed link never has a null
        // type, which the equals checks in parseList and the switches on type rely on. Any
        // exception while reading the object makes the whole link null.
        try
        {
            JSONObject root = new JSONObject(json);


            result.setUrl(root.optString("url"));
            result.setTitle(root.optString("title"));
            result.setType(root.optString("internalUrl"));
            result.setIcon(root.optString("icon"));
            result.setSupplementalMaterial(root.optString("suplemental_material"));

        } catch (Exception ex)
        {
            return null;
        }

        return result;
    }


    public void setSupplementalMaterial(String s) {
    }

    public void setIcon(String s) {
    }
}
