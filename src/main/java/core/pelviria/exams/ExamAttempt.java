/*
 * Models one recorded attempt at an exam and builds it from a JSON object whose keys map onto its
 * setters. Several text setters pass their input through PelviriaUtils.nullIfEmpty, while date and
 * status are stored as given.
 */
package core.pelviria.exams;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import core.pelviria.utils.PelviriaUtils;

public class ExamAttempt implements Serializable {
	private boolean realAttempt;
	private String comment;
	private String statusText;

	public void setRealAttempt(boolean realAttempt) {
		this.realAttempt = realAttempt;
	}

	public boolean isRealAttempt() {
		return this.realAttempt;
	}

	private boolean showDetails;
	private String byAdmin;
	private String date;
	private String pointsGet;
	private String pointsAll;
	private String status;
	private long attemptId;
	private int score;

	public long getAttemptId() {
		return attemptId;
	}

	public String getByAdmin() {
		return byAdmin;
	}

	public String getComment() {
		return comment;
	}

	public String getDate() {
		return date;
	}

	public String getPointsAll() {
		return pointsAll;
	}

	public String getPointsGet() {
		return pointsGet;
	}

	public int getScore() {
		return score;
	}

	public String getStatus() {
		return status;
	}

	public String getStatusText() {
		return statusText;
	}

	public boolean isShowDetails() {
		return showDetails;
	}

	public void setAttemptId(long attemptId) {
		this.attemptId = attemptId;
	}

	public void setByAdmin(String byAdmin) {
		this.byAdmin = PelviriaUtils.nullIfEmpty(byAdmin);
	}

	public void setComment(String comment) {
		this.comment = PelviriaUtils.nullIfEmpty(comment);
	}

	public void setDate(String date) {
		this.date = date;
	}

	/**
	 * Takes the id that fromJson reads but keeps nothing; setShowScore likewise stores nothing.
	 */
	public void setId(String id) {

	}

	public void setPointsAll(String pointsAll) {
		this.pointsAll = PelviriaUtils.nullIfEmpty(pointsAll);
	}

	public void setPointsGet(String pointsGet) {
		this.pointsGet = PelviriaUtils.nullIfEmpty(pointsGet);
	}

	public void setScore(int score) {
		this.score = score;
	}

	public void setShowDetails(boolean showDetails) {
		this.showDetails = showDetails;
	}

	public void setShowScore(boolean showScore) {

	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setStatusText(String statusText) {
		this.statusText = PelviriaUtils.nullIfEmpty(statusText);
	}

	/**
	 * Reads optional keys first and required ones last; getLong, getBoolean and getString throw
	 * JSONException on a missing or mistyped key, which is logged, and the partly filled attempt
	 * is still returned.
	 */
	public static ExamAttempt fromJson(JSONObject json) {
		ExamAttempt attempt = new ExamAttempt();

		try {
			attempt.setId(json.optString("id", ""));
			attempt.setDate(json.optString("date", ""));
			attempt.setPointsGet(json.optString("points_get"));
			attempt.setPointsAll(json.optString("points_all"));
			attempt.setStatus(json.optString("status", ""));
			attempt.setStatusText(json.optString("statusText"));
			// If attempt_id is absent the remaining setters are skipped, so score stays at its
			// field default 0 instead of the -1 that optInt would give, and showDetails and
			// realAttempt stay false.
			attempt.setAttemptId(json.getLong("attempt_id"));
			// Falls back to -1 when the key is absent or cannot be read as a number.
			attempt.setScore(json.optInt("score", -1));
			attempt.setShowScore(json.getBoolean("showScore"));
			attempt.setShowDetails(json.getBoolean("showDetails"));
			attempt.setByAdmin(json.getString("byAdmin"));
			attempt.setRealAttempt(json.getBoolean("realAttempt"));
			attempt.setComment(json.getString("comment"));
		} catch (JSONException e) {
			PelviriaUtils.logException(e);
		}
		return attempt;
	}
}
