/*
 * Parses poll steps from JSON: parseList turns each array element into text, and fromJson reads
 * its name and status with opt methods. A missing status gives 0 and a missing name gives an empty
 * string.
 */
package core.pelviria.dashboard.employees.course_steps;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One poll step of a member's course; status 0 means not answered.
 */
public class Poll {

    private String name;
    private int status;

    public static Poll fromJson(String json) {
        if (json == null)
            return null;
        Poll data = new Poll();
        try {
            JSONObject jsonObject = new JSONObject(json);
            data.name = jsonObject.optString("name");
            // A status given as a numeric string such as "1" is read as 1, and any value that
            // cannot be read as a number becomes 0.
            data.status = jsonObject.optInt("status");
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return data;
    }

    public static List<Poll> parseList(String json) {
        List<Poll> list = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                Poll item = Poll.fromJson(jsonArray.get(i).toString());
                if (item != null)
                    list.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Parse failure returns an empty list rather than null.
            return new ArrayList<>();
        }
        return list;
    }

    public String getName() { return name; }
    public int getStatus() { return status; }
}
