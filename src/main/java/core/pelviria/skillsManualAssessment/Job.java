/*
 * Parses a job with its id, name, skill ratings, past assessments and newAssessment flag, and
 * keeps the academy id and category list supplied by the caller. Each array element goes through
 * Rating.fromJson or Assessment.fromJson, and a missing array leaves an empty list. The getters
 * return the stored lists themselves.
 */
package core.pelviria.skillsManualAssessment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Job implements Serializable {
	private int jobId;
	private String name;

	private boolean newAssessment;
	private List<Rating> skills;
	private List<Assessment> assessments;

	private int acadId;
	private ArrayList<Category> categories;

	public static Job fromJson(JSONObject rootMessage, int acadId, ArrayList<Category> categories) {
		Job model = new Job();
		model.skills = new ArrayList<>();
		model.assessments = new ArrayList<>();
		model.jobId = rootMessage.optInt("jobId", 0);
		model.name = rootMessage.optString("name", "");

		rootMessage.optInt("value", 0);
		model.acadId = acadId;
		// The category list is kept by reference, so the job shares it with the caller.
		model.categories = categories;

		JSONArray jsonSkills = rootMessage.optJSONArray("skills");

		if (jsonSkills != null) {
			for (int i = 0; i < jsonSkills.length(); ++i) {
				model.skills.add(Rating.fromJson(jsonSkills.optJSONObject(i)));
			}
		}

		JSONArray jsonAssessments = rootMessage.optJSONArray("assesments");

		if (jsonAssessments != null) {
			for (int i = 0; i < jsonAssessments.length(); ++i) {
				model.assessments.add(Assessment.fromJson(jsonAssessments.optJSONObject(i), acadId));
			}
		}

		model.newAssessment = rootMessage.optBoolean("newAssessment", false);
		return model;
	}

	public List<Assessment> getAssessments() {
		return assessments;
	}

	/**
	 * @return Categories
	 */
	public ArrayList<Category> getCategories() {
		return categories;
	}

	public int getJobId() {
		return jobId;
	}

	public String getName() {
		return name;
	}

	public int getAcadId() {
		return acadId;
	}

	public List<Rating> getSkills() {
		return skills;
	}

	public boolean isNewAssessment() {
		return newAssessment;
	}
}
