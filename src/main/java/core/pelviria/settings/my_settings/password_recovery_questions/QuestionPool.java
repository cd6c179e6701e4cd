/*
 * Holds two question lists parsed from the server reply: pool, every question offered, and
 * selected, the user's current picks. parse reads both arrays from the data object and returns
 * null if any step throws. Callers therefore get either both lists or no pool at all.
 */
package core.pelviria.settings.my_settings.password_recovery_questions;

import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class QuestionPool {
    /**
     * Both lists start empty, so the getters return a list even on an instance built without
     * parse.
     */
    private ArrayList<Question> pool = new ArrayList<>();
    private ArrayList<Question> selected = new ArrayList<>();

    /**
     * Expects {"data":{"pool":[...],"selected":[...]}}; a missing key, a non-object element or a
     * null result string throws and is caught below.
     */
    public static QuestionPool parse(String result) {
        QuestionPool q = new QuestionPool();
        try {
            JSONObject json = new JSONObject(result);
            JSONObject data = json.getJSONObject("data");

            JSONArray jsonPool = data.getJSONArray("pool");
            ArrayList<Question> poolQuestions = new ArrayList<>();
            for (int i = 0; i < jsonPool.length(); i++) {
                // Order from the JSON array is kept, and the activity relies on that order for its
                // slots.
                poolQuestions.add(Question.parse(jsonPool.getJSONObject(i)));
            }
            q.setPool(poolQuestions);

            JSONArray jsonSelected = data.getJSONArray("selected");
            ArrayList<Question> selectedQuestions = new ArrayList<>();
            for (int i = 0; i < jsonSelected.length(); i++) {
                selectedQuestions.add(Question.parse(jsonSelected.getJSONObject(i)));
            }
            q.setSelected(selectedQuestions);
        } catch (Exception e) {
            PelviriaUtils.logException(e);
            return null;
        }
        return q;
    }

    public ArrayList<Question> getPool() {
        return pool;
    }

    public ArrayList<Question> getSelected() {
        return selected;
    }

    public void setPool(ArrayList<Question> pool) {
        this.pool = pool;
    }

    public void setSelected(ArrayList<Question> selected) {
        this.selected = selected;
    }
}
