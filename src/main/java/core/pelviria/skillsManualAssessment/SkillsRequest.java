/*
 * Models an assessment request: start time in seconds, completion and active flags, dates id and a
 * skill list. It is built either from a TrackRequest or from JSON, and neither path fills the
 * skills. setSkills must therefore run before findSkill, which iterates that list.
 */
package core.pelviria.skillsManualAssessment;

import core.pelviria.skillsTrackRequest.TrackRequest;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class SkillsRequest implements Serializable {
	private long startDate;
	private boolean completed;
	private boolean active;
	private int datesId;
	private List<Skill> skills;

	/**
	 * The start date text is parsed with the pattern dd MMM yyyy in the US locale, then divided by
	 * 1000 to get seconds. Unparsable text is ignored and leaves startDate at 0. Only status 1
	 * counts as completed.
	 */
	public static SkillsRequest fromTrackRequest(TrackRequest request) {
		SkillsRequest model = new SkillsRequest();
		SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy", Locale.US);

		try {
			model.startDate = sdf.parse(request.getStartDate()).getTime() / 1000;
		} catch (ParseException e) {
		}

		request.getDueDate();

		model.completed = request.getStatus() == 1;
		model.active = request.isActive();
		model.datesId = (int)request.getDatesId();
		return model;
	}

	public static List<SkillsRequest> fromTrackRequests(List<TrackRequest> requests) {
		List<SkillsRequest> list = new ArrayList<>();

		for (TrackRequest r : requests) {
			list.add(fromTrackRequest(r));
		}

		return list;
	}

	/**
	 * A missing startDate becomes -1 and a missing datesId becomes 0. Status is compared as text,
	 * and optString turns a numeric 1 into "1", so both forms mark the request completed.
	 */
	public static SkillsRequest fromJson(JSONObject object) {
		SkillsRequest model = new SkillsRequest();
		model.startDate = object.optLong("startDate", -1);

		object.optLong("dueDate", -1);

		String status = object.optString("status", "0");
		model.completed = status.equals("1");

		model.active = object.optBoolean("active", false);
		model.datesId = object.optInt("datesId", 0);
		return model;
	}

	public int getDatesId() {
		return datesId;
	}

	/**
	 * Returns the first skill with a matching id, or null when none matches.
	 */
	public Skill findSkill(int id) {
		for (Skill skill : skills) {
			if (skill.getId() == id) {
				return skill;
			}
		}

		return null;
	}

	public long getStartDate() {
		return startDate;
	}

	public boolean isActive() {
		return active;
	}

	public boolean isCompleted() {
		return completed;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public void setDatesId(int datesId) {
		this.datesId = datesId;
	}

	public void setSkills(List<Skill> skills) {
		this.skills = skills;
	}

	public void setStartDate(long startDate) {
		this.startDate = startDate;
	}
}
