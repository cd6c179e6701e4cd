/*
 * Holds the fields common to every option kind, all set by ExamJsonParser after it picks the
 * subclass. It is Serializable because question lists, with their options, are put into Bundles.
 */
package core.pelviria.exams;

import java.io.Serializable;

/**
 * Base of a question's options (choices, matching pairs, gaps): the value sent as the answer, the
 * points it is worth and the feedback shown with the results.
 */
public abstract class ExamOption implements Serializable {
	private String value;
	private int points;
	private String feedback;
	/**
	 * The parser never sets it, so parsed options keep the default 0.
	 */
	private int optionType;

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public int getPoints() {
		return points;
	}

	public void setPoints(int points) {
		this.points = points;
	}

	public String getFeedback() {
		return feedback;
	}

	public void setFeedback(String feedback) {
		this.feedback = feedback;
	}

	/** 0 for an option; the results list uses -1 and -2 for its header rows. */
	public int getOptionType() {
		return optionType;
	}

	public void setOptionType(int optionType) {
		this.optionType = optionType;
	}
}
