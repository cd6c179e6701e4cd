/*
 * Serializable model of one task within a training, filled through setters and read through
 * getters. It holds the task's identity and order, the trainer and trainee dates and
 * confirmations, one performance item plus a list of items, an attached file's name and URL, and
 * assessment fields. Several setters accept a value and keep nothing, so calling them leaves the
 * object unchanged. toString prints only a subset of the fields, including creationDate, which has
 * no getter.
 */
package core.pelviria.job_training;

import java.io.Serializable;
import java.util.ArrayList;

import core.pelviria.login.UserProfile;

public class TrainingTask implements Serializable{

	private int id;
	private int trainingId;
	private String name;
	private int orderId;
	/**
	 * creationDate is written only by setDateCreation and read only by toString; until that setter
	 * runs, toString shows its default of 0.
	 */
	private long creationDate = 0;
	/**
	 * Trainer and trainee dates are doubles stored exactly as set, with 0 as the default until a
	 * setter runs.
	 */
	private double trainerDate = 0;
	private double traineeDate =  0;
	private int status;
	/**
	 * performance is a single item and items is a list; the list is kept by reference, so later
	 * changes to the list passed in also show through getItems.
	 */
	private PerformanceItem performance;
	private ArrayList<PerformanceItem> items;
	private int trainerId;
	private String trainerName;
	private String comment;
	private UserProfile user;
	private boolean traineeConfirmed;
	private boolean trainerConfirmed;
	private boolean overdue;
	private String fileUrl;
	private String fileName;
	private int sequence;

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setTraineeConfirmed(boolean traineeConfirmed) {
		this.traineeConfirmed = traineeConfirmed;
	}

	public void setLegacyRating(double rating) {
	    // Not stored.
	}

	public void setLegacyFlag(boolean flag) {
	    // Not stored.
	}

	public void setTrainerConfirmed(boolean trainerConfirmed) {
		this.trainerConfirmed = trainerConfirmed;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}

	public void setLegacyState(boolean state) {
	    // Not stored.
	}

	public void setPerformance(PerformanceItem performance) {
		this.performance = performance;
	}

	public void setItems(ArrayList<PerformanceItem> items) {
		this.items = items;
	}

	public void setSequence(int sequence) {
		this.sequence = sequence;
	}

	public void setTraineeDate(double traineeDate) {
		this.traineeDate = traineeDate;
	}

	public void setLegacyOption(boolean option) {
	    // Not stored.
	}

	public void setTrainerDate(double trainerDate) {
		this.trainerDate = trainerDate;
	}

	public void setTrainerId(int trainerId) {
		this.trainerId = trainerId;
	}

	public void setTrainerName(String trainerName) {
		this.trainerName = trainerName;
	}

	public void setTrainingId(int trainingId) {
		this.trainingId = trainingId;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setUser(UserProfile user) {
		this.user = user;
	}

	public String getFileUrl() {
		return fileUrl;
	}

	public String getFileName() {
		return fileName;
	}

	public String getComment() {
		return comment;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public PerformanceItem getPerformance() {
		return performance;
	}

	public ArrayList<PerformanceItem> getItems() {
		return items;
	}

	public int getSequence() {
		return sequence;
	}

	public double getTraineeDate() {
		return traineeDate;
	}

	public double getTrainerDate() {
		return trainerDate;
	}

	public String getTrainerName() {
		return trainerName;
	}

	public int getTrainingId() {
		return trainingId;
	}

	public int getStatus() {
		return status;
	}

	public boolean isTrainerConfirmed() {
		return trainerConfirmed;
	}

	public boolean isOverdue() {
		return overdue;
	}

	public boolean isTraineeConfirmed() {
		return traineeConfirmed;
	}

	@Override
	public String toString() {
		// The output is labelled STask and leaves out status, items, file, sequence, the
		// confirmations and the assessment fields, so logs built from it do not show them.
		return "STask [id=" + id + ", trainingId=" + trainingId + ", name=" + name + ", orderId=" + orderId + ", creationDate=" + creationDate
				+ ", trainerDate=" + trainerDate + ", traineeDate=" + traineeDate + ", performance=" + performance + ", trainerId=" + trainerId
				+ ", trainerName=" + trainerName + ", comment=" + comment + ", user=" + user + "]";
	}

	public void setFileUrl(String fileUrl) {
		this.fileUrl = fileUrl;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setOverdue(boolean overdue) {
		this.overdue = overdue;
	}

	public void setLegacyToggle(boolean toggle) {
	    // Not stored.
	}

	public void setLegacyScale(float scale) {
	    // Not stored.
	}

	// Read by the parser from the training's tasks; only the assessment type is read back.
	private boolean assignment;
	private int assessmentType;
	/**
	 * score is kept as an int while averageScore is a float; neither has a getter in this class.
	 */
	private int score;
	private float averageScore;
	private boolean passed;
	private boolean failed;
	private boolean trainee;
	private boolean canSignOff;
	private boolean admin;
	private boolean completed;

	public void setDateCreation(double dateCreation) {
		// The cast truncates toward zero, so 1234.9 is stored as 1234; NaN becomes 0, and values
		// beyond the long range clamp to its limits.
		this.creationDate = (long) dateCreation;
	}

	public void setAssignment(boolean assignment) {
		this.assignment = assignment;
	}

	public int getAssessmentType() {
		return assessmentType;
	}

	public void setAssessmentType(int assessmentType) {
		this.assessmentType = assessmentType;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public void setAverageScore(float averageScore) {
		this.averageScore = averageScore;
	}

	public void setPassed(boolean passed) {
		this.passed = passed;
	}

	public void setFailed(boolean failed) {
		this.failed = failed;
	}

	public void setTrainee(boolean trainee) {
		this.trainee = trainee;
	}

	public void setCanSignOff(boolean canSignOff) {
		this.canSignOff = canSignOff;
	}

	public void setAdmin(boolean admin) {
		this.admin = admin;
	}

	public void setCompleted(boolean completed) {
		this.completed = completed;
	}
}
