/*
 * Serializable holder for one training item's result. It carries name, description, score and
 * comment, status flags, start and end score summaries, and the member's photo and membership
 * flags. It has no logic of its own: each field is written and read through plain accessors, and
 * Serializable lets it be placed in Bundle or Intent extras.
 */
package core.pelviria.job_training;

import java.io.Serializable;

public class TrainingRecord implements Serializable{
	
	private long id;
	private String name;
	/**
	 * Stored exactly as given; no range is enforced here.
	 */
	private double score;
	private String comment;
	private String description;
	private boolean evaluated;
	private boolean passed;
	private boolean mandatory;
	private boolean locked;
	private boolean completed;
	/**
	 * Score summaries from before and after the training; the getters return null until the
	 * setters are called.
	 */
	private ScoreSummary startState;
	private ScoreSummary endState;

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setCompleted(boolean completed) {
		this.completed = completed;
	}

	public void setId(long id) {
		this.id = id;
	}

	public ScoreSummary getStartState() {
		return startState;
	}

	public ScoreSummary getEndState() {
		return endState;
	}

	public double getScore() {
		return score;
	}

	public String getDescription() {
		return description;
	}

	public String getName() {
		return name;
	}

	public String getComment() {
		return comment;
	}

	public long getId() {
		return id;
	}

	public boolean isEvaluated() {
		return evaluated;
	}

	public boolean isPassed() {
		return passed;
	}

	public boolean isMandatory() {
		return mandatory;
	}

	public boolean isLocked() {
		return locked;
	}

	public boolean isCompleted() {
		return completed;
	}

	public void setEvaluated(boolean evaluated) {
		this.evaluated = evaluated;
	}

	public void setPassed(boolean passed) {
		this.passed = passed;
	}

	public void setMandatory(boolean mandatory) {
		this.mandatory = mandatory;
	}

	public void setStartState(ScoreSummary startState) {
		this.startState = startState;
	}

	public void setEndState(ScoreSummary endState) {
		this.endState = endState;
	}

	public void setScore(double score) {
		this.score = score;
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setName(String name) {
		this.name = name;
	}

	// The member's photo, and whether the member is already in the target (selected, a member
	// or invited), as the parser reads them.
	private String photo;
	/**
	 * Only already has a getter; alreadyMember and alreadyInvited can be set, but this class
	 * offers no accessor that reads them.
	 */
	private boolean already;
	private boolean alreadyMember;
	private boolean alreadyInvited;

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public boolean isAlready() {
		return already;
	}

	public void setAlready(boolean already) {
		this.already = already;
	}

	public void setAlreadyMember(boolean alreadyMember) {
		this.alreadyMember = alreadyMember;
	}

	public void setAlreadyInvited(boolean alreadyInvited) {
		this.alreadyInvited = alreadyInvited;
	}
}
