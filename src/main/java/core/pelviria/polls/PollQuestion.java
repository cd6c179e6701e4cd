/*
 * Serializable holder for one question of the poll results. PollResults.parse builds it with its
 * title, its flags and its answers, kept in the order the server sent them.
 */
package core.pelviria.polls;

import java.io.Serializable;
import java.util.ArrayList;

public class PollQuestion implements Serializable {

    private int id;
    private String title;
    /**
     * When true, parse skips the percentage and participant fields of this question's answers.
     */
    private boolean openEnded;
    private ArrayList<PollAnswer> answers;
    /**
     * Defaults to true when the server sends no showAnswers field.
     */
    private boolean showAnswers;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isOpenEnded() {
        return openEnded;
    }

    public void setOpenEnded(boolean openEnded) {
        this.openEnded = openEnded;
    }

    public ArrayList<PollAnswer> getAnswers() {
        return answers;
    }

    public void setAnswers(ArrayList<PollAnswer> answers) {
        this.answers = answers;
    }

    public boolean isShowAnswers() {
        return showAnswers;
    }

    public void setShowAnswers(boolean showAnswers) {
        this.showAnswers = showAnswers;
    }
}
