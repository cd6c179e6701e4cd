/*
 * Stores a free-text answer. copy relies on clone alone, because its own String field cannot
 * change in place and can be shared between copies.
 */
package core.pelviria.exams;

import core.pelviria.utils.PelviriaUtils;

import java.io.Serializable;

public class TextAnswer extends AnswerBase implements Serializable {

	String textAnswer;

	/**
	 * Returns a copy of this object
	 */

	public TextAnswer copy() {
		TextAnswer newAnswer = null;
		try {
			newAnswer = (TextAnswer) this.clone();
		} catch (CloneNotSupportedException e) {
			PelviriaUtils.logException(e);
		}
		return newAnswer;
	}

	public String getTextAnswer() {
		return textAnswer;
	}

	public void setTextAnswer(String textAnswer) {
		this.textAnswer = textAnswer;
	}

}
