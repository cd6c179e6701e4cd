package core.pelviria.exams;

import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;

public class ChoiceAttempt extends AnswerBase {

	private ArrayList<Integer> selectedIndexes = null;

	/**
	 * Inserts a value into the collection of selected indexes at the specified position. All entries after
	 * (and including) it are pushed up by one.
	 */
	public void insertAt(int point, int index) {
		if (selectedIndexes == null) {
			selectedIndexes = new ArrayList<Integer>();
		}
		selectedIndexes.add(index, point);
	}

	/**
	 * Returns a deep copy of this ChoiceAttempt.
	 */

	public ChoiceAttempt copy() {
		ChoiceAttempt newAttempt = null;
		try {
			// This class does not itself declare Cloneable, so whether clone succeeds depends on
			// AnswerBase. On failure newAttempt is null and the next line throws.
			newAttempt = (ChoiceAttempt) this.clone();
		} catch (CloneNotSupportedException e) {
			PelviriaUtils.logException(e);
		}

		if (selectedIndexes != null) {
			ArrayList<Integer> selections = new ArrayList<Integer>();
			selections.addAll(selectedIndexes);
			newAttempt.setSelectedIndexes(selections);
		} else
			newAttempt.setSelectedIndexes(null);

		return newAttempt;
	}

	public ArrayList<Integer> getSelectedIndexes() {
		// Never returns null; it lazily creates and keeps an empty list.
		if (selectedIndexes == null) {
			selectedIndexes = new ArrayList<Integer>();
		}
		return selectedIndexes;
	}

	public void setSelectedIndexes(ArrayList<Integer> selectedIndexes) {
		this.selectedIndexes = selectedIndexes;
	}
}
