/*
 * Holds the screen state of one member's assessments list as plain get/set properties. Nothing
 * here loads, checks or links values, so callers set the user, the loaded UserData and the picked
 * request themselves. Because the class is Serializable, it can be serialized whole only if
 * TrainingRecord and SkillsRequest are serializable too, as UserData is.
 */
package core.pelviria.skillsManualAssessment;

import core.pelviria.job_training.TrainingRecord;

import java.io.Serializable;

/**
 * The state of the assessments list of one member: who, whether it is their own, the menu shown,
 * the loaded data, and the request picked (datesId -1 when none).
 */
public class AssessmentViewModel implements Serializable {
	private TrainingRecord user;
	private boolean selfAssessment;
	private String menu = "";
	private UserData userData;
	/**
	 * Starts at -1, so no request counts as picked until setDatesId runs.
	 */
	private int datesId = -1;
	/**
	 * Kept beside datesId but not tied to it: setting one never updates the other, so callers keep
	 * the two in step.
	 */
	private SkillsRequest request;

	public TrainingRecord getUser() {
		return user;
	}

	public void setUser(TrainingRecord user) {
		this.user = user;
	}

	public boolean isSelfAssessment() {
		return selfAssessment;
	}

	public void setSelfAssessment(boolean selfAssessment) {
		this.selfAssessment = selfAssessment;
	}

	public String getMenu() {
		return menu;
	}

	public void setMenu(String menu) {
		this.menu = menu;
	}

	public UserData getUserData() {
		return userData;
	}

	public void setUserData(UserData userData) {
		this.userData = userData;
	}

	public int getDatesId() {
		return datesId;
	}

	public void setDatesId(int datesId) {
		this.datesId = datesId;
	}

	public SkillsRequest getRequest() {
		return request;
	}

	public void setRequest(SkillsRequest request) {
		this.request = request;
	}
}
