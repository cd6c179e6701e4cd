/*
 * Parses one assessment record from a JSON object into a serializable holder for notes, assessor
 * name, date, score, lock flag, id and per-skill ratings. Only fromJson fills the fields, and the
 * getters hand them out, with getSkills returning the stored list itself.
 */
package core.pelviria.skillsManualAssessment;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Assessment implements Serializable {
	private String notes;
	private String byName;
	private long date;
	private double value;
	private boolean locked;
	private int assessmentId;
	private List<Rating> skills;

	public Assessment() {
		this.skills = new ArrayList<>();
	}

	/**
	 * Missing keys fall back to zero, empty or false. The score is read as text and then parsed,
	 * so an empty string becomes 0.0, while non-numeric text makes Double.parseDouble throw
	 * NumberFormatException.
	 */
	public static Assessment fromJson(JSONObject rootMessage, int acadId) {
		Assessment model = new Assessment();

		model.assessmentId = rootMessage.optInt("assesmentId", 0);
		model.date = rootMessage.optLong("date", 0);

		String value = rootMessage.optString("value", "0");
		model.value = Double.parseDouble(!value.isEmpty() ? value : "0");

		String notes = rootMessage.optString("notes", "");

		// When notes is absent or empty, the comments key is used instead; if both are missing,
		// notes ends up empty.
		if (TextUtils.isEmpty(notes)) {
			notes = rootMessage.optString("comments", "");
		}

		model.notes = notes;
		model.byName = rootMessage.optString("by_name", "");

		// optString returns the text "null" for a JSON null, so that text is cleared here. This
		// runs after the fallback, so a "null" in notes does not reach comments.
		if (model.notes.equals("null")) {
			model.notes = "";
		}

		rootMessage.optBoolean("jt_task", false);
		rootMessage.optString("jt_name", "");

		model.locked = rootMessage.optBoolean("locked", false);

		JSONArray jsonSkills = rootMessage.optJSONArray("skills");

		// A missing skills array leaves the list empty; each element, including one that
		// optJSONObject turns into null, is passed to Rating.fromJson.
		if (jsonSkills != null) {
			for (int i = 0; i < jsonSkills.length(); ++i) {
				model.skills.add(Rating.fromJson(jsonSkills.optJSONObject(i)));
			}
		}

		return model;
	}

	/**
	 * @return Assessment ID
	 */
	public int getAssessmentId() {
		return assessmentId;
	}

	public String getByName() {
		return byName;
	}

	public String getNotes() {
		return notes;
	}

	public long getDate() {
		return date;
	}

	/**
	 * @return Assessment ratings
	 */
	public List<Rating> getSkills() {
		return skills;
	}

	public double getValue() {
		return value;
	}

	public boolean isLocked() {
		return locked;
	}
}
