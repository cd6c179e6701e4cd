/*
 * Turns server JSON into Vignette objects, one object at a time with fromJson or a whole array
 * with parseList, which runs fromJson on each element's text. After parsing, the values are only
 * read back through the getters.
 */
package core.pelviria.dashboard.employees.course_steps;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One vignette step of a member's course: attempts, best attempt and score, and its evaluation.
 */
public class Vignette {

    private String name, bestAttempt, bestScore;
    private int attempts;
    private boolean scoreVisible, evaluated, passed;

    /**
     * Missing keys do not fail: optString gives an empty string, optInt 0 and optBoolean false, so
     * a bare {} yields a Vignette with an empty name, 0 attempts and every flag false. Only text
     * that is not a JSON object returns null.
     */
    public static Vignette fromJson(String json) {
        if (json == null)
            return null;
        Vignette data = new Vignette();
        try {
            JSONObject jsonObject = new JSONObject(json);
            data.name = jsonObject.optString("name");
            data.attempts = jsonObject.optInt("attempts");
            data.bestAttempt = jsonObject.optString("bestAttempt");
            data.bestScore = jsonObject.optString("bestScore");
            data.scoreVisible = jsonObject.optBoolean("scoreVisible");
            data.evaluated = jsonObject.optBoolean("evaluated");
            data.passed = jsonObject.optBoolean("passed");
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return data;
    }

    /**
     * Each element is turned back into text and parsed again. Elements that are not objects come
     * back null and are skipped, so [{}, 5] gives one Vignette. If the whole text is not an array
     * the result is an empty list, never null.
     */
    public static List<Vignette> parseList(String json) {
        List<Vignette> list = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                Vignette item = Vignette.fromJson(jsonArray.get(i).toString());
                if (item != null)
                    list.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
        return list;
    }

    public String getName() { return name; }
    public int getAttempts() { return attempts; }
    public String getBestAttempt() { return bestAttempt; }
    public String getBestScore() { return bestScore; }
    public boolean isScoreVisible() { return scoreVisible; }
    public boolean isEvaluated() { return evaluated; }
    public boolean isPassed() { return passed; }
}
