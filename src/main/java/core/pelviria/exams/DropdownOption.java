/*
 * Three fields are set once in the constructor and read through getters, with no setters. The
 * class is Serializable, so an option list can travel in a Bundle or an intent extra.
 */
package core.pelviria.exams;

import java.io.Serializable;

/**
 * One entry of an exam's section dropdown: its title, the value sent when starting the exam, and
 * whether it is the preselected one.
 */
public class DropdownOption implements Serializable {
	private String title;
	private String value;
	private boolean selected;

	public DropdownOption(String title, String value, boolean selected) {
		this.title = title;
		this.value = value;
		this.selected = selected;
	}

	public String getTitle() {
		return title;
	}

	public String getValue() {
		return value;
	}

	public boolean isSelected() {
		return selected;
	}
}
