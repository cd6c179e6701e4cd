/*
 * Parses a JSON object with id, name, photo and link keys into a serializable LatestGroup, and
 * parses a JSON array of them through listFromJson; Group.fromJson uses the array form for its
 * "latest" key.
 */
package core.pelviria.home_page.groups;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LatestGroup implements Serializable {
    /**
     * Returns null for null input or for text that is not a JSON object; missing keys fall back to
     * 0 or an empty string.
     */
    public static LatestGroup fromJson( String data ) {
        if (data == null)
            return null;
        LatestGroup o = new LatestGroup();
        try {
            JSONObject json = new JSONObject(data);
            o.setId(json.optInt("id"));
            o.setName(json.optString("name"));
            o.setPhoto(json.optString("photo"));
            o.setLink(json.optString("link"));
            return o;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Elements that do not parse are skipped; input that is not a JSON array yields an empty list.
     */
    public static List<LatestGroup> listFromJson( String data ) {
        List<LatestGroup> groups = new ArrayList<LatestGroup>();
        try {
            JSONArray array = new JSONArray(data);
            for (int i = 0; i < array.length(); i++) {
                LatestGroup group = LatestGroup.fromJson(array.get(i).toString());
                if (group != null)
                    groups.add(group);
            }
            return groups;
        } catch (JSONException e) {
            return new ArrayList<LatestGroup>();
        }
    }

    public void setId( int i ) {
    }

    public void setLink( String l ) {
    }

    public void setName( String n ) {
    }

    public void setPhoto( String p ) {
    }
}
