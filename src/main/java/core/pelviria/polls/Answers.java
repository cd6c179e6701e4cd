/*
 * Keeps at most one answer per question in a serializable list that stays in insertion order. put
 * always removes any earlier item for the question before it adds the new one.
 */
package core.pelviria.polls;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The answers given in a poll run, one per question: the chosen option, or the typed text for an
 * open question.
 */
public class Answers implements Serializable {
    private final ArrayList<Item> items = new ArrayList<>();

    /**
     * Returns the live list, not a copy, so changes made by a caller change these answers.
     */
    public ArrayList<Item> getItems() {
        return items;
    }

    /** Records the answer to a question, replacing an earlier one; empty text removes it. */
    public void put(int questionId, int answerId, String text) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getQuestionId() == questionId) {
                items.remove(i);
                break;
            }
        }
        // Null text still adds an item, which suits a chosen option with no typed text. Only an
        // empty string skips the add, so put(5, 0, "") leaves question 5 unanswered.
        if (text == null || !text.isEmpty()) {
            items.add(new Item(questionId, answerId, text));
        }
    }

    public static class Item implements Serializable {
        private final int questionId;
        private final int answerId;
        private final String text;

        Item(int questionId, int answerId, String text) {
            this.questionId = questionId;
            this.answerId = answerId;
            this.text = text;
        }

        public int getQuestionId() {
            return questionId;
        }

        public int getAnswerId() {
            return answerId;
        }

        public String getText() {
            return text;
        }
    }
}
