/*
 * Reads one skill rating from a JSON object into an object that cannot be changed afterwards.
 * Every key is optional and falls back to a default.
 */
package core.pelviria.skillsManualAssessment;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * The rating of one skill within a job or an assessment, with its proficiency category and its
 * weight in the job score.
 */
public class Rating implements Serializable {
	private int skillId;
	private String name;
	private double value;
	private int categoryId;
	private double weight;

	/**
	 * Missing keys give skill id 0, an empty name, value 0 and category 0, so a bare {} still
	 * yields a Rating.
	 */
	public static Rating fromJson(JSONObject json) {
		Rating rating = new Rating();
		rating.skillId = json.optInt("skillId", 0);
		rating.name = json.optString("name", "");
		rating.value = json.optDouble("value", 0);
		rating.categoryId = json.optInt("categoryId", 0);
		// Weight defaults to 1 rather than 0, so a rating with no weight still counts fully in a
		// weighted score.
		rating.weight = json.optDouble("weight", 1);
		return rating;
	}

	public int getSkillId() {
		return skillId;
	}

	public String getName() {
		return name;
	}

	public double getValue() {
		return value;
	}

	public int getCategoryId() {
		return categoryId;
	}

	public double getWeight() {
		return weight;
	}
}
