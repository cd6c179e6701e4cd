package core.pelviria.settings.my_settings.password_recovery_questions;

/**
 * Holds a question id and the user's answer for one slot; the activity edits it in place, and
 * SaveAnswersTask writes it out as question and answer fields.
 */
public class QuestionAnswer {
    private int questionId;
    private String answer;

    public String getAnswer() {
        return answer;
    }

    public int getQuestionId() {
        return questionId;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }
}
