/*
 * The list starts empty rather than null, so ExamJsonParser can add each accepted answer straight
 * into it.
 */
package core.pelviria.exams;

import java.util.ArrayList;

/**
 * One gap of a fill-in-the-gaps question: the answers accepted for it.
 */
public class FillGapResult extends ExamOption {
	private ArrayList<String> answers = new ArrayList<>();

	public ArrayList<String> getAnswers() {
		return answers;
	}

	public void setAnswers(ArrayList<String> answers) {
		this.answers = answers;
	}
}
