/*
 * Defines a serializable value object with an id, a name and a default flag, filled from a JSON
 * object. It is serializable so it can be passed in a Bundle or Intent.
 */
package core.pelviria.dashboard.employees.member;

import static core.pelviria.utils.PelviriaUtils.logException;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class MemberItem implements Serializable {
    private int id;
    private String name;
    private boolean isDefault;

    public static MemberItem fromJson(JSONObject json) {
        MemberItem rcs = new MemberItem();

        // The keys are read in order and each getter throws on a missing or mistyped key. On a
        // failure the error is logged and the object is returned with only the fields set before
        // it, leaving the rest at 0, null or false.
        try {
            rcs.setId(json.getInt("id"));
            rcs.setName(json.getString("name"));
            rcs.setDefault(json.getBoolean("default"));
        } catch (JSONException e) {
            logException(e);
        }

        return rcs;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean aDefault) {
        isDefault = aDefault;
    }

    // The stored id is the given value as is.
    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
