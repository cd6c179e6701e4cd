/*
 * Holds the state common to exam answers: an index, a status code that starts at 4, and correct
 * and wrong counters, each with a plain getter and setter. Because the class implements Cloneable,
 * the clone override can call Object.clone for a shallow field copy without it throwing.
 */
package core.pelviria.exams;

import java.io.Serializable;

public abstract class AnswerBase implements Serializable, Cloneable {
    private int index;
    private int status = 4;
    private int correctCount = 0;
    private int wrongCount = 0;

    public int getWrongCount() {
        return wrongCount;
    }

    public int getStatus() {
        return status;
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public int getCorrectCount() {
        return correctCount;
    }

    public int getIndex() {
        return index;
    }

    public void setWrongCount(int wrongCount) {
        this.wrongCount = wrongCount;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setCorrectCount(int correctCount) {

        this.correctCount = correctCount;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
