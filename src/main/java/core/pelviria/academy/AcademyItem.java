/*
 * Builds a serializable record holding a name and a rank from a JSON object. A missing name
 * becomes an empty string and a missing rank becomes zero, because optString and optInt fall back
 * to those values.
 */
package core.pelviria.academy;

import java.io.Serializable;

import org.json.JSONObject;

public class AcademyItem implements Serializable {
    private String name;
    private int rank;

    public static AcademyItem fromJson(JSONObject jsonObject) {
        AcademyItem item = new AcademyItem();

        jsonObject.optLong("id", 0L);
        item.name = jsonObject.optString("name");
        item.rank = jsonObject.optInt("rank");

        return item;
    }

    public String getName() {
        return name;
    }

    public int getRank() {
        return rank;
    }
}
