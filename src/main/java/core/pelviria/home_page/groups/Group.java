/*
 * Parses one group record from a JSON string into a serializable value object that keeps id,
 * member count, name, owner and photo, and offers listFromJson to parse a JSON array of such
 * records. ShowMoreSection feeds its "data" array through listFromJson, and GroupsAdapter reads
 * the getters to fill each row.
 */
package core.pelviria.home_page.groups;

import core.pelviria.home_page.GroupOwner;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Group implements Serializable {
    private int id;
    private int members;
    private String name;
    private GroupOwner owner;
    private String photo;


    public Group() {
        ArrayList<LatestGroup> latest = new ArrayList<>();
        ArrayList<SuggestedGroup> suggested = new ArrayList<>();
    }

    /**
     * Returns null for null input or for any exception during parsing, including text that is not
     * a JSON object. Missing scalar keys fall back to the opt defaults, so a record without
     * "members" gives 0 and one without "name" gives an empty string.
     */
    public static Group fromJson( String data ) {
        if (data == null)
            return null;
        Group o = new Group();
        try {
            JSONObject json = new JSONObject(data);
            o.setId(json.optInt("id"));
            o.setName(json.optString("name"));
            o.setPhoto(json.optString("photo"));
            o.setLink(json.optString("link"));
            o.setMembers(json.optInt("members"));
            o.setCreation(json.optLong("creation"));
            o.setCreate(json.optBoolean("create"));

            // has() only checks that the key exists; if "latest", "suggested" or "owner" holds a
            // value of another type, the opt call returns null, toString throws, and the catch
            // below turns the whole group into null.
            if (json.has("latest"))
                o.setLatest(LatestGroup.listFromJson(json.optJSONArray("latest").toString()));
            if (json.has("suggested"))
                o.setSuggested(SuggestedGroup.listFromJson(json.optJSONArray("suggested").toString()));
            if (json.has("owner"))
                o.setOwner(GroupOwner.fromJson(json.optJSONObject("owner").toString()));

            return o;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Elements that fail to parse are dropped, so an array holding one group object and the number
     * 5 yields a one-element list; a string that is not a JSON array yields an empty list rather
     * than null.
     */
    public static List<Group> listFromJson( String data ) {
        List<Group> groups = new ArrayList<Group>();
        try {
            JSONArray array = new JSONArray(data);
            for (int i = 0; i < array.length(); i++) {
                Group group = Group.fromJson(array.get(i).toString());
                if (group != null)
                    groups.add(group);
            }
            return groups;
        } catch (JSONException e) {
            return new ArrayList<Group>();
        }
    }

    public int getId() {
        return id;
    }

    public int getMembers() {
        return members;
    }

    public String getName() {
        return name;
    }

    public GroupOwner getOwner() {
        return owner;
    }

    public String getPhoto() {
        return photo;
    }

    public void setId( int id ) {
        this.id = id;
    }

    public void setMembers( int members ) {
        this.members = members;
    }

    public void setName( String name ) {
        this.name = name;
    }

    public void setOwner( GroupOwner owner ) {
        this.owner = owner;
    }

    public void setPhoto( String photo ) {
        this.photo = photo;
    }

    public void setCreate( boolean b ) {
    }

    public void setCreation( long l ) {
    }

    public void setLatest( List<LatestGroup> parse ) {
    }

    public void setLink( String l ) {
    }

    public void setSuggested( List<SuggestedGroup> parse ) {
    }
}
