/*
 * Serializable model of one assessment, either of a job with per-skill scores or of a single
 * skill, filled through setters and read back to build the assessment screen. Besides plain
 * accessors it derives a few values: the score item for a skill id, whether it belongs to a
 * request, and the list of rating levels built from the academy's categories.
 */
package core.pelviria.skillsManualAssessment;

import core.pelviria.RatingType;
import core.pelviria.job_training.TrainingRecord;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One assessment being made or viewed: of a job (type 2) with a score per skill, or of one skill
 * (type 1). datesId is the request it belongs to, -1 for none; a locked assessment is read-only.
 */
public class AssessmentResult implements Serializable {
	/**
	 * datesId starts at -1, and isAssigned treats any value up to 0 as not assigned.
	 */
	private int type, jobId, acadId, assessmentId, datesId = -1;
	private TrainingRecord user;
	private String name, comments, assessedBy;
	private RatingType ratingType;
	/**
	 * Starts empty, so getRatingLevels returns an empty list until setCategories is called.
	 */
	private ArrayList<Category> categories = new ArrayList<>();
	private long date;
	private double value;
	private boolean locked, self;
	/**
	 * Starts empty and is replaced, not copied, by setSkillScores.
	 */
	private List<AssessmentItem> skillScores = new ArrayList<>();

	/**
	 * The score item of the skill, or null.
	 */
	public AssessmentItem getSkillScore(int skillId) {
		// A linear scan where the first item with a matching skill id wins if there are
		// duplicates.
		for (AssessmentItem item : skillScores)
			if (item.getSkillId() == skillId) return item;
		return null;
	}

	public boolean isAssigned() {
		// True only for a positive id. Both the default -1 and 0 count as not assigned.
		return datesId > 0;
	}

	/**
	 * What is assessed, shown above the scores.
	 */
	public String getHeaderInfo() {
		return name;
	}

	/**
	 * Who made the assessment, shown below the scores; null for a new one.
	 */
	public String getFooterInfo() {
		return assessedBy;
	}

	public RatingType getRatingScale() {
		return ratingType;
	}

	/**
	 * The academy's proficiency categories, as the levels a score can be set to.
	 */
	public List<RatingLevel> getRatingLevels() {
		// A new list is built on each call, one level per category in category order, with the
		// category's title and id.
		List<RatingLevel> levels = new ArrayList<>();
		for (Category category : categories)
			levels.add(new RatingLevel(category.getTitle(), category.getId()));
		return levels;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getJobId() {
		return jobId;
	}

	public void setJobId(int jobId) {
		this.jobId = jobId;
	}

	public void setAcadId(int acadId) {
		// acadId has a setter but no getter here.
		this.acadId = acadId;
	}

	public int getAssessmentId() {
		return assessmentId;
	}

	public void setAssessmentId(int assessmentId) {
		this.assessmentId = assessmentId;
	}

	public int getDatesId() {
		return datesId;
	}

	public void setDatesId(int datesId) {
		this.datesId = datesId;
	}

	public TrainingRecord getUser() {
		return user;
	}

	public void setUser(TrainingRecord user) {
		this.user = user;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public void setAssessedBy(String assessedBy) {
		this.assessedBy = assessedBy;
	}

	public void setRatingType(RatingType ratingType) {
		this.ratingType = ratingType;
	}

	public void setCategories(ArrayList<Category> categories) {
		this.categories = categories;
	}

	public long getDate() {
		return date;
	}

	public void setDate(long date) {
		this.date = date;
	}

	public double getValue() {
		return value;
	}

	public void setValue(double value) {
		this.value = value;
	}

	public boolean isLocked() {
		return locked;
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	public boolean isSelf() {
		return self;
	}

	public void setSelf(boolean self) {
		this.self = self;
	}

	public List<AssessmentItem> getSkillScores() {
		return skillScores;
	}

	public void setSkillScores(List<AssessmentItem> skillScores) {
		// The list is stored as given, so later changes by the caller show here.
		this.skillScores = skillScores;
	}

	/**
	 * The score of one skill; weight is its share in a job's score.
	 */
	public static class AssessmentItem implements Serializable {
		/**
		 * categoryId has a setter but no getter here.
		 */
		private int skillId, categoryId;
		private String name;
		/**
		 * weight defaults to 1, so an item whose weight is never set still counts with full
		 * weight. value defaults to 0.
		 */
		private double value, weight = 1;
		private boolean editable;

		public int getSkillId() {
			return skillId;
		}

		public void setSkillId(int skillId) {
			this.skillId = skillId;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public double getValue() {
			return value;
		}

		public void setValue(double value) {
			this.value = value;
		}

		public void setCategoryId(int categoryId) {
			this.categoryId = categoryId;
		}

		public boolean isEditable() {
			return editable;
		}

		public void setEditable(boolean editable) {
			// False by default, so a score is read-only unless this is set.
			this.editable = editable;
		}

		public double getWeight() {
			return weight;
		}

		public void setWeight(double weight) {
			this.weight = weight;
		}
	}
}
