/*
 * Parses everything the manual assessment screens use for one member from a single JSON object.
 * Settings are read first so their category list can be handed to every job and skill. Jobs, three
 * skill lists and requests follow, and every missing array leaves its list empty. The lookup
 * methods then search these lists by id and return a Pair or null. Callers tell a new assessment
 * from an existing one by a null second value.
 */
package core.pelviria.skillsManualAssessment;

import androidx.core.util.Pair;

import core.pelviria.RatingType;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * What the manual assessment screens know of a member: the academy's rating settings, the member's
 * jobs, skills (all, required, and those they assessed themselves) and assessment requests.
 */
public class UserData implements Serializable {
	private int acadId;
	/**
	 * Defaults to the Settings defaults when the JSON has no settings object.
	 */
	private Settings settings = new Settings();
	private List<Job> jobs = new ArrayList<>();
	private List<Skill> allSkills = new ArrayList<>();
	private List<Skill> requiredSkills = new ArrayList<>();
	private List<Skill> userSkills = new ArrayList<>();
	private List<SkillsRequest> requests = new ArrayList<>();

	public static UserData fromJson(JSONObject json) {
		UserData data = new UserData();
		data.acadId = json.optInt("acadId", 0);
		JSONObject settings = json.optJSONObject("settings");
		if (settings != null) {
			// A missing ratingType is read as 1 before conversion.
			data.settings.ratingType = RatingType.fromValue(settings.optInt("ratingType", 1));
			JSONArray categories = settings.optJSONArray("categories");
			for (int i = 0; categories != null && i < categories.length(); i++) {
				// Entries that Category.fromJson turns into null are skipped, so the list holds
				// only parsed categories.
				Category category = Category.fromJson(categories.optJSONObject(i));
				if (category != null) data.settings.categories.add(category);
			}
		}
		JSONArray array = json.optJSONArray("jobs");
		for (int i = 0; array != null && i < array.length(); i++)
			data.jobs.add(Job.fromJson(array.optJSONObject(i), data.acadId, data.settings.categories));
		// The three lists are parsed separately, so one skill id found in several of them becomes
		// separate Skill objects.
		readSkills(json.optJSONArray("skills"), data.allSkills, data);
		readSkills(json.optJSONArray("requiredSkills"), data.requiredSkills, data);
		readSkills(json.optJSONArray("userSkills"), data.userSkills, data);
		array = json.optJSONArray("requests");
		for (int i = 0; array != null && i < array.length(); i++)
			data.requests.add(SkillsRequest.fromJson(array.optJSONObject(i)));
		return data;
	}

	/**
	 * Appends to the given list; a null array adds nothing.
	 */
	private static void readSkills(JSONArray array, List<Skill> skills, UserData data) {
		for (int i = 0; array != null && i < array.length(); i++)
			skills.add(Skill.fromJson(array.optJSONObject(i), data.acadId, data.settings.categories));
	}

	/**
	 * The job with the given id and its assessment with the given id (null for a new one).
	 */
	public Pair<Job, Assessment> getJobAssessment(int jobId, int assessmentId) {
		// Only the first job with the id is searched. If none of its assessments match, the pair
		// carries a null assessment, which marks a new one. The method returns null only when no
		// job has the id.
		for (Job job : jobs) {
			if (job.getJobId() != jobId) continue;
			for (Assessment assessment : job.getAssessments())
				if (assessment.getAssessmentId() == assessmentId) return new Pair<>(job, assessment);
			return new Pair<>(job, null);
		}
		return null;
	}

	/**
	 * A skill of the required or all skills lists and its assessment with the given id (null for a
	 * new one).
	 */
	public Pair<Skill, Assessment> getSkillAssessment(int skillId, int assessmentId) {
		// Required skills take priority. If skill 7 is required but has no assessment 12, the
		// result is (skill 7, null) from the required list, and the all-skills list is not
		// searched.
		Pair<Skill, Assessment> pair = findSkillAssessment(requiredSkills, skillId, assessmentId);
		return pair != null ? pair : findSkillAssessment(allSkills, skillId, assessmentId);
	}

	/**
	 * The same, among the skills the member assessed themselves.
	 */
	public Pair<Skill, Assessment> getUserSkillAssessment(int skillId, int assessmentId) {
		return findSkillAssessment(userSkills, skillId, assessmentId);
	}

	/**
	 * Stops at the first skill with the id; a missing assessment still yields a pair with null.
	 */
	private static Pair<Skill, Assessment> findSkillAssessment(List<Skill> skills, int skillId, int assessmentId) {
		for (Skill skill : skills)
			if (skill.getId() == skillId) return new Pair<>(skill, skill.findAssessment(assessmentId));
		return null;
	}

	/**
	 * The request with the given dates id, or null.
	 */
	public SkillsRequest findRequest(int datesId) {
		// The first request with the id wins; -1 matches only a request that carries -1.
		for (SkillsRequest request : requests)
			if (request.getDatesId() == datesId) return request;
		return null;
	}

	public int getAcadId() {
		return acadId;
	}

	public Settings getSettings() {
		return settings;
	}

	public List<Job> getJobs() {
		return jobs;
	}

	public List<Skill> getAllSkills() {
		return allSkills;
	}

	public List<Skill> getRequiredSkills() {
		return requiredSkills;
	}

	public List<SkillsRequest> getRequests() {
		return requests;
	}

	/**
	 * How the academy rates: stars or percentages, and its proficiency categories.
	 */
	public static class Settings implements Serializable {
		/**
		 * PERCENTAGE when settings are absent, and the category list starts empty.
		 */
		private RatingType ratingType = RatingType.PERCENTAGE;
		private ArrayList<Category> categories = new ArrayList<>();

		public RatingType getRatingType() {
			return ratingType;
		}

		public ArrayList<Category> getCategories() {
			return categories;
		}
	}
}
