/*
 * Stores an answer as an array of strings and can make an independent copy of itself.
 */
package core.pelviria.exams;

import core.pelviria.utils.PelviriaUtils;

public class StringArrayAnswer extends AnswerBase implements Cloneable {

	private String[] values;

	/**
	 * Returns a deep copy of this object
	 */
	public StringArrayAnswer copy() {
		StringArrayAnswer newAnswer = null;
		try {
			newAnswer = (StringArrayAnswer) this.clone();
		} catch (CloneNotSupportedException e) {
			PelviriaUtils.logException(e);
		}
		// clone copies only the array reference, so a fresh array is made and filled. Editing an
		// element of the copy then leaves this answer's array unchanged.
		if (values != null) {
			String[] newValues = new String[values.length];
			System.arraycopy(values, 0, newValues, 0, values.length);
			newAnswer.setValues(newValues);
		} else
			newAnswer.setValues(null);

		return newAnswer;
	}

	public String[] getValues() {
		return values;
	}

	public void setValues(String[] values) {
		this.values = values;
	}
}
