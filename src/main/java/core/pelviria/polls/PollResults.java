/*
 * Turns the stats response JSON into a tree of PollResults, PollQuestion and PollAnswer objects.
 * parse reads the top-level counters and flags, then walks the questions array and each question's
 * answers array in order. A missing scalar field falls back to a default, such as -1 for ids and
 * counts. A missing questions array, a missing answers array or a null element makes the whole
 * parse return null.
 */
package core.pelviria.polls;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PollResults implements Serializable {

    private int totalParticipants;
    /**
     * Starts as an empty list, so a newly made object returns a non-null list; parse replaces it.
     */
    private List<PollQuestion> questions = new ArrayList<>();

    private boolean canDeleteAnswers;

    public static PollResults parse(String result) {
        // Null input gives null rather than an empty result.
        if (result == null) return null;
        PollResults results = new PollResults();
        try {
            JSONObject jsonObject = new JSONObject(result);
            // -1 when the field is absent; the fragment prints the value as it is.
            results.setTotalParticipants(jsonObject.optInt("totalParticipants", -1));
            results.setCanViewStats(jsonObject.optBoolean("canViewStats", false));
            results.setCanDeleteAnswers(jsonObject.optBoolean("canDeleteAnswers", false));

            JSONArray jsonArray = jsonObject.getJSONArray("questions");
            ArrayList<PollQuestion> questions = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jResultObj = jsonArray.optJSONObject(i);
                PollQuestion question = new PollQuestion();
                question.setId(jResultObj.optInt("id", -1));
                question.setTitle(jResultObj.optString("title"));
                question.setOpenEnded(jResultObj.optBoolean("isOpenEnded", false));
                // Defaults to true, unlike the other flags, so answers are shown unless the server
                // says otherwise.
                question.setShowAnswers(jResultObj.optBoolean("showAnswers", true));
                JSONArray jsonAnswersArray = jResultObj.optJSONArray("answers");
                ArrayList<PollAnswer> answers = new ArrayList<>();
                for (int j = 0; j < jsonAnswersArray.length(); j++) {
                    JSONObject jAnswerObj = jsonAnswersArray.optJSONObject(j);
                    PollAnswer answer = new PollAnswer();
                    answer.setId(jAnswerObj.optInt("id", -1));
                    answer.setName(jAnswerObj.optString("name", ""));
                    // Answers of open-ended questions keep a null percentage and zero
                    // participants, since only closed questions read these fields.
                    if (!question.isOpenEnded()) {
                        answer.setPercentage(jAnswerObj.optString("percentage", ""));
                        answer.setParticipants(jAnswerObj.optInt("participants", -1));
                        answer.setResponseCount(jAnswerObj.optInt("responsesPerAnswer", -1));
                    }
                    answers.add(answer);
                }
                question.setAnswers(answers);
                questions.add(question);
            }
            results.setQuestions(questions);
            return results;
        } catch (Exception e) {
            return null;
        }
    }

    public void setCanViewStats(boolean canViewStats) {
    }

    public List<PollQuestion> getQuestions() {
        return questions;
    }

    public void setQuestions(List<PollQuestion> questions) {
        this.questions = questions;
    }

    public int getTotalParticipants() {
        return totalParticipants;
    }

    public void setTotalParticipants(int totalParticipants) {
        this.totalParticipants = totalParticipants;
    }

    public boolean isCanDeleteAnswers() {
        return canDeleteAnswers;
    }

    public void setCanDeleteAnswers(boolean canDeleteAnswers) {
        this.canDeleteAnswers = canDeleteAnswers;
    }
}
