/*
 * A serializable holder of one badge string and a points count. fromJson fills it from a JSON
 * object, falling back to an empty string and zero for absent keys, and logs any exception rather
 * than throwing, so the caller still gets an object back.
 */
package core.pelviria.profile;

import java.io.Serializable;

import org.json.JSONObject;

public class Badge2 implements Serializable {
    private long points;
    private String badge;


    public static Badge2 fromJson(JSONObject jsonObject) {
        Badge2 object = new Badge2();
        try {
            object.setBadge(jsonObject.optString("badge", ""));
            object.setPoints(jsonObject.optLong("points", 0L));

        } catch (Exception e) {
            core.pelviria.utils.PelviriaUtils.logException(e);
        }
        return object;
    }

    public String getBadge() {
        return badge;
    }

    public long getPoints() {
        return points;
    }

    public void setBadge(String badge) {
        this.badge = badge;
    }

    public void setPoints(long points) {
        this.points = points;
    }

}
