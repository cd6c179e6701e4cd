/*
 * Parses a section reply into its current position and a list of Item objects. Item parses a
 * question and builds nested Items from its "answers" array, so one type serves both questions and
 * answers. Missing keys fall back to defaults: position 0, id 0, an empty title, answerId -1, and
 * empty lists.
 */
package core.pelviria.vignettes;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One section of a vignette: its position ("current") and its items (questions), each with its
 * answers and the chosen answer (-1 when none).
 */
public class SectionInfo extends ApiModel {
    private int currentIndex;
    private List<Item> items = new ArrayList<>();

    public SectionInfo(JSONObject obj) {
        super(obj);
        currentIndex = obj.optInt("current", 0);
        JSONArray ar = obj.optJSONArray("items");
        // With no "items" array the list stays empty rather than null.
        if (ar != null) {
            for (int i = 0; i < ar.length(); i++) {
                items.add(new Item(ar.optJSONObject(i)));
            }
        }
    }

    public SectionInfo() {}

    public int getCurrentIndex() {
        return currentIndex;
    }

    public List<Item> getItems() {
        return items;
    }

    public static class Item extends ApiModel {
        private long id;
        private String title;
        private int answerId;
        private List<Item> answers = new ArrayList<>();

        public Item(JSONObject obj) {
            super(obj);
            id = obj.optLong("id", 0);
            title = obj.optString("title", "");
            answerId = obj.optInt("answerId", -1);
            // a question's answers, each an id and a title
            JSONArray ar = obj.optJSONArray("answers");
            if (ar != null) {
                for (int i = 0; i < ar.length(); i++) {
                    // Each answer is parsed as a full Item, so an answer that carries its own
                    // "answers" array gets nested Items too; the depth follows the JSON.
                    answers.add(new Item(ar.optJSONObject(i)));
                }
            }
        }

        public Item() {}

        public long getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public int getAnswerId() {
            return answerId;
        }

        /**
         * This is the only setter, so the chosen answer can change on a parsed item. getItems and
         * getAnswers return the fields themselves, so edits through them show here.
         */
        public void setAnswerId(int answerId) {
            this.answerId = answerId;
        }

        public List<Item> getAnswers() {
            return answers;
        }
    }
}
