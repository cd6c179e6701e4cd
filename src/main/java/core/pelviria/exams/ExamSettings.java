/*
 * Holds one exam's permission flags, pass/full score strings, pass/fail wordings and score label,
 * parsed from a JSON object. It is Serializable so it can travel in Intent extras, as
 * ExamAttemptsAdapter does when it opens the edit screen. fromJson reads the fields in order
 * inside one try block. getBoolean, getJSONObject and getString throw on a missing or mistyped
 * key, which stops parsing there and leaves every later field at its default (false or null). The
 * partly filled object is still returned. Fields read with optString become "" when missing
 * instead of stopping the parse.
 */
package core.pelviria.exams;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import core.pelviria.utils.PelviriaUtils;

public class ExamSettings implements Serializable {

    private boolean scormExam;
    private boolean canEditScore;
    private boolean canDelete;
    /**
     * Kept as the strings the server sent; no number parsing happens here.
     */
    private String passScore;
    private String fullScore;
    private String passedWording;
    private String failedWording;
    private String scoreTypeLabel;

    public void setShowSettings(boolean sSettings) {

    }

    public String getFullScore() {
    	return fullScore;
    }

    public String getPassScore() {
    	return passScore;
    }

    public String getScoreTypeLabel() {
        return scoreTypeLabel;
    }
    
    public String getFailedWording() {
        return failedWording;
    }

    public String getPassedWording() {
        return passedWording;
    }

    public boolean getCanDelete() {
        return canDelete;
    }

    public boolean getCanEditScore() {
        return canEditScore;
    }

    public boolean isScormExam() {
        return scormExam;
    }
    
    public void setCanDelete(boolean canDelete) {
		this.canDelete = canDelete;
	}

	public void setCanEditScore(boolean canEditScore) {
		this.canEditScore = canEditScore;
	}

	public void setFullScore(String fullScore) {
		this.fullScore = fullScore;
	}

	public void setPassScore(String passScore) {
		this.passScore = passScore;
	}

	public void setScoreTypeLabel(String scoreTypeLabel) {
		this.scoreTypeLabel = scoreTypeLabel;
	}

	public void setScormExam(boolean scormExam) {
		this.scormExam = scormExam;
	}

	public void setFailedWording(String failedWording) {
		this.failedWording = failedWording;
	}

	public void setPassedWording(String passedWording) {
		this.passedWording = passedWording;
	}

	public static ExamSettings fromJson(JSONObject jo){
        ExamSettings settings = new ExamSettings();
        try {
            settings.setScormExam(jo.getBoolean("isScormExam"));

            settings.setCanEditScore(jo.getBoolean("canEditScore"));
            // The value is still read with getBoolean, so a missing showSettings key stops the
            // parse before canDelete, the scores, the wordings and the label.
            settings.setShowSettings(jo.getBoolean("showSettings"));
            settings.setCanDelete(jo.getBoolean("canDelete"));
            settings.setPassScore(jo.optString("pass_score"));
            settings.setFullScore(jo.optString("full_score"));
            // Both wordings sit in a nested object. A missing "examsWordings", "passed" or
            // "failed" key leaves the wordings and scoreTypeLabel unset.
            JSONObject wordings = jo.getJSONObject("examsWordings");
            settings.setPassedWording(wordings.getString("passed"));
            settings.setFailedWording(wordings.getString("failed"));
            settings.setScoreTypeLabel(jo.optString("scoreTypeLabel"));

        } catch (JSONException e) {
            PelviriaUtils.logException(e);
        }
        return settings;
    }

    
}
