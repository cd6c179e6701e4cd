/*
 * Holds one member's vignette result and reads a list of them from a dashboards reply shaped
 * {"data":{"list":{"data":[...]}}}. parseMembers finds the array and gives each element, as text,
 * to parseMember, which copies the known keys through the setters. The class is Serializable, so
 * instances can go through Java serialization.
 */
package core.pelviria.dashboard.employees.vignette;

import core.pelviria.utils.PelviriaUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VignetteMember implements Serializable{

    /**
     * optString turns a JSON number such as 3 into "3", so every field except status is kept as
     * text.
     */
    private String id, attempts, best_attempt, image, name, score;
    private int status;


    public static List<VignetteMember> parseMembers(String result) {
        List<VignetteMember> members = new ArrayList<>();
        // A JSONException is logged, and the members read before it are returned. It can come from
        // bad JSON, a missing data or list object, or an array element that is not an object.
        // VignetteCourse.parseCourses, by contrast, drops what it has read.
        try {
            JSONObject data = new JSONObject(result).getJSONObject("data").getJSONObject("list");
            // Without an inner data key the result is an empty list.
            if (data.has("data")) {
                JSONArray array = data.getJSONArray("data");
                for (int i = 0; i < array.length(); i++) {

                    VignetteMember member = parseMember(array.getJSONObject(i).toString());
                    members.add(member);

                }

            }

        } catch (JSONException e) {
            PelviriaUtils.logException(e);
        }
        return members;
    }

    private static VignetteMember parseMember(String json) {
        VignetteMember member = new VignetteMember();
        if (json == null)
            return null;
        try {
            JSONObject obj = new JSONObject(json);
            if (obj.has("id"))
                if (obj.optString("id") != null)
                    member.setId(obj.optString("id"));

            if (obj.has("attempts"))
                if (obj.optString("attempts") != null)
                    member.setAttempts(obj.optString("attempts"));

            if (obj.has("best_attempt"))
                if (obj.optString("best_attempt") != null)
                    member.setBestAttempt(obj.optString("best_attempt"));

            if (obj.has("image"))
                if (obj.optString("image") != null)
                    member.setImage(obj.optString("image"));

            if (obj.has("name"))
                if (obj.optString("name") != null)
                    member.setName(obj.optString("name"));

            if (obj.has("score"))
                if (obj.optString("score") != null)
                    member.setScore(obj.optString("score"));

            // optInt accepts "2" as 2. A missing or non-numeric status leaves 0.
            if (obj.has("status"))
                member.setStatus(obj.optInt("status"));


        } catch (Exception e) {
            return null;

        }
        return member;
    }

    public String getAttempts() {
        return attempts;
    }

    public String getBestAttempt() {
        return best_attempt;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public String getScore() {
        return score;
    }

    public int getStatus() {
        return status;
    }


    public void setAttempts(String attempts) {
        this.attempts = attempts;
    }

    public void setBestAttempt(String best_attempt) {
        this.best_attempt = best_attempt;
    }

    public void setId(String id) {
        this.id = id;
    }


    public void setImage(String image) {
        this.image = image;
    }

    public void setName(String name) {
        this.name = name;
    }


    public void setScore(String score) {
        this.score = score;
    }

    public void setStatus(int status) {
        this.status = status;
    }

}
