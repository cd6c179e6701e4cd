/*
 * Parses JSON text into id/name pairs, one object through fromJson or an array through
 * listFromJson. Each pair also carries an active flag, which parsing always leaves false.
 */
package core.pelviria.events;

import core.pelviria.utils.PelviriaUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IdNamePair implements Serializable
{
    private long id;
    private String name;
    private boolean active;

    public static IdNamePair fromJson(String response)
    {
        // A null input returns null, and so does any parse failure, rather than an empty pair.
        if (response == null) return null;
        IdNamePair pair = new IdNamePair();
        pair.setActive(false);
        JSONObject json;
        try
        {
            json = new JSONObject(response);
            // The has checks keep missing keys at their defaults: {"name":"A"} gives id 0 and name
            // "A", and {} gives id 0 and name null.
            if (json.has("id")) pair.setId(json.optLong("id"));
            if (json.has("name")) pair.setName(json.optString("name", ""));
        } catch (Exception e)
        {
            return null;
        }

        return pair;
    }

    public static List<IdNamePair> listFromJson(String body)
    {
        List<IdNamePair> pairs = new ArrayList<>();
        try
        {
            // Each element is turned back into text and reparsed by fromJson. An element that is
            // not an object makes getJSONObject throw, which ends the loop and returns the pairs
            // parsed so far.
            JSONArray array = new JSONArray(body);
            int size = array.length();
            for (int i = 0; i < size; i++)
            {
                pairs.add(fromJson(array.getJSONObject(i).toString()));
            }
        } catch (JSONException e)
        {
            PelviriaUtils.logException(e);
        }
        return pairs;
    }


    public long getId()
    {
        return id;
    }

    public String getName()
    {
        return name;
    }

    public boolean isActive()
    {
        return active;
    }


    public void setId(long id)
    {
        this.id = id;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setActive(boolean active)
    {
        this.active = active;
    }
}
