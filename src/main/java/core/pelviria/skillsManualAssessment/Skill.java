/*
 * Parses one skill and its past assessments from JSON and looks an assessment up by id. The
 * academy id and the category list come from the caller instead of the JSON. The same category
 * list object is stored, so every skill parsed together shares it.
 */
package core.pelviria.skillsManualAssessment;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A skill (metric) of a member with its past assessments.
 */
public class Skill implements Serializable {
	private int id;
	private String name;
	private int acadId;
	/**
	 * The caller's list is stored, not a copy, so changes to the academy's categories show here
	 * too.
	 */
	private ArrayList<Category> categories;
	/**
	 * Starts empty, so a skill whose JSON has no assessments key still returns an empty list,
	 * never null.
	 */
	private List<Assessment> assessments = new ArrayList<>();

	/**
	 * The key "assesments" is read with the same spelling as in Job.
	 */
	public static Skill fromJson(JSONObject json, int acadId, ArrayList<Category> categories) {
		Skill skill = new Skill();
		skill.id = json.optInt("skillId", 0);
		skill.name = json.optString("name", "");
		skill.acadId = acadId;
		skill.categories = categories;
		// optJSONArray yields null for a missing key; the loop guard then skips parsing instead of
		// failing.
		JSONArray assessments = json.optJSONArray("assesments");
		for (int i = 0; assessments != null && i < assessments.length(); i++)
			skill.assessments.add(Assessment.fromJson(assessments.optJSONObject(i), acadId));
		return skill;
	}

	/**
	 * The assessment with the given id, or null.
	 */
	public Assessment findAssessment(int assessmentId) {
		// A linear scan that returns the first match, so with duplicate ids the earliest
		// assessment wins.
		for (Assessment assessment : assessments)
			if (assessment.getAssessmentId() == assessmentId) return assessment;
		return null;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public List<Assessment> getAssessments() {
		return assessments;
	}
}
