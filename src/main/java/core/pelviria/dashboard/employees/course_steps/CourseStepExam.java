/*
 * Parses exam steps from JSON text into objects that expose only getters. parseList walks a JSON
 * array, turns each element back into text and hands it to fromJson, dropping any element that
 * fails. fromJson reads every key with opt methods, so a missing key gives 0 or an empty string
 * instead of an error.
 */
package core.pelviria.dashboard.employees.course_steps;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One exam step of a member's course: attempts, best attempt and score, and status.
 */
public class CourseStepExam {

    private int examId, attemptCount;
    private String title, noAttemptText, bestAttempt, score, maxScore, percent, status, statusText, passScore, pointsAll;

    public static CourseStepExam fromJson(String json) {
        // Null input yields null, the same result as text that is not a JSON object.
        if (json == null)
            return null;
        CourseStepExam data = new CourseStepExam();
        try {
            JSONObject jsonObject = new JSONObject(json);
            data.examId = jsonObject.optInt("id");
            data.title = jsonObject.optString("title");
            data.attemptCount = jsonObject.optInt("attemptCount");
            data.noAttemptText = jsonObject.optString("noAttemptText");
            data.bestAttempt = jsonObject.optString("bestAttempt");
            // Scores and the percent are kept as text, not parsed, so values such as "85%" or
            // "8.5" are stored unchanged.
            data.score = jsonObject.optString("score");
            data.maxScore = jsonObject.optString("maxScore");
            data.percent = jsonObject.optString("percent");
            data.status = jsonObject.optString("status");
            data.statusText = jsonObject.optString("statusText");
            data.passScore = jsonObject.optString("passScore");
            data.pointsAll = jsonObject.optString("pointsAll");
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return data;
    }

    public static List<CourseStepExam> parseList(String json) {
        List<CourseStepExam> list = new ArrayList<>();
        try {
            // Text that is not a JSON array gives an empty list, not null, and no partial result.
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                // Each element is serialized and parsed again. An element that is not an object,
                // such as a bare number or null, makes fromJson return null and is skipped, so the
                // list can be shorter than the array.
                CourseStepExam item = CourseStepExam.fromJson(jsonArray.get(i).toString());
                if (item != null)
                    list.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
        return list;
    }

    public int getExamId() { return examId; }
    public String getTitle() { return title; }
    public int getAttemptCount() { return attemptCount; }
    public String getNoAttemptText() { return noAttemptText; }
    public String getBestAttempt() { return bestAttempt; }
    public String getScore() { return score; }
    public String getMaxScore() { return maxScore; }
    public String getPercent() { return percent; }
    public String getStatus() { return status; }
    public String getStatusText() { return statusText; }
    public String getPassScore() { return passScore; }
    public String getPointsAll() { return pointsAll; }
}
