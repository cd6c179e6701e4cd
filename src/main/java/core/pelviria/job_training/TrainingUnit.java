/*
 * Mutable id and name pair filled through setters; the id starts at 0 and the name at null until
 * set.
 */
package core.pelviria.job_training;

import java.io.Serializable;

/**
 * A unit or job of the academy that training is organized by: the server's id and name, as the
 * parser reads them from the "jobs" and "dropdowns"/"unit" lists. Serializable, as the screens
 * pass the chosen one in their arguments.
 */
public class TrainingUnit implements Serializable {
	/**
	 * DropdownResult fills both fields from each entry's "id" and "name".
	 */
	private int id;
	private String name;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
