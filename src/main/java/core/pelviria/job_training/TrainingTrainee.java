/*
 * Serializable trainee entry with an id, a name, a list position and an active flag. setCreatedAt,
 * setUpdatedAt, setType, setCount and setSelectable take values and keep nothing, so only those
 * four fields come back through the getters.
 */
package core.pelviria.job_training;

import java.io.Serializable;

public class TrainingTrainee implements Serializable{

	private int id;
	private String name;
	private int position;
	private boolean active;

	public int getPosition() {
		return position;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public boolean isActive() {
		return active;
	}


	public void setPosition(int position) {
		this.position = position;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public void setCreatedAt(long createdAt) {
	    // Not stored.
	}

	public void setUpdatedAt(long updatedAt) {
	    // Not stored.
	}

	public void setType(int type) {
	    // Not stored.
	}

	public void setCount(int count) {
	    // Not stored.
	}

	public void setSelectable(boolean selectable) {
	    // Not stored.
	}
	
}
