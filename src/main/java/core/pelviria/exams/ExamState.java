/*
 * fromJson parses the whole response, adding one ExamAttempt per entry and handing the settings
 * object to ExamSettings.fromJson.
 */
package core.pelviria.exams;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A user's attempts at an exam (getExamHistory): the attempts and the settings that say what an
 * admin may do with them. fromJson returns null for a null or unreadable response.
 */
public class ExamState {
	private final ArrayList<ExamAttempt> attempts = new ArrayList<>();
	private ExamSettings settings;

	public static ExamState fromJson(String response) {
		if (response == null) return null;
		try {
			JSONObject json = new JSONObject(response);
			ExamState state = new ExamState();
			JSONArray attempts = json.optJSONArray("attempts");
			// A missing attempts array leaves the list empty.
			for (int i = 0; attempts != null && i < attempts.length(); i++) {
				state.attempts.add(ExamAttempt.fromJson(attempts.getJSONObject(i)));
			}
			state.settings = ExamSettings.fromJson(json.optJSONObject("settings"));
			return state;
		} catch (Exception e) {
			return null;
		}
	}

	public ArrayList<ExamAttempt> getAttempts() {
		// Returns the list itself, not a copy; Activity_ExamAttempts gives it to its adapter.
		return attempts;
	}

	public ExamSettings getSettings() {
		return settings;
	}
}
