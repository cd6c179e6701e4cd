/*
 * An unchangeable pair of a level name and its integer value, set once in the constructor with no
 * checks.
 */
package core.pelviria.skillsManualAssessment;

import java.io.Serializable;

/**
 * A proficiency level that can be given as a rating: its name and its value.
 */
public class RatingLevel implements Serializable {
	private final String name;
	private final int value;

	public RatingLevel(String name, int value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public int getValue() {
		return value;
	}
}
