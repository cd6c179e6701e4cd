/*
 * Parses curriculum polls from JSON into a title and an answered count, either one object with
 * fromJson or an array with parseList.
 */
package core.pelviria.dashboard.employees.curricula_steps;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One poll of a curriculum; answered 0 means not answered yet.
 */
public class CurriculumPoll implements Serializable {

    private String title;
    private int answered;

    /**
     * A missing answered key reads as 0, the same as not answered yet, and a missing title reads
     * as an empty string. Text that is not a JSON object gives null.
     */
    public static CurriculumPoll fromJson(String json) {
        if (json == null)
            return null;
        CurriculumPoll data = new CurriculumPoll();
        try {
            JSONObject jsonObject = new JSONObject(json);
            data.title = jsonObject.optString("title");
            data.answered = jsonObject.optInt("answered");
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return data;
    }

    /**
     * Elements that fail to parse are dropped, and text that is not an array gives an empty list.
     */
    public static List<CurriculumPoll> parseList(String json) {
        List<CurriculumPoll> list = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                CurriculumPoll item = CurriculumPoll.fromJson(jsonArray.get(i).toString());
                if (item != null)
                    list.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
        return list;
    }

    public String getTitle() { return title; }
    public int getAnswered() { return answered; }
}
