/*
 * Parses the reply to a course change into its status alone. A missing "status" key reads as 0,
 * the same value that means success, so only a null reply or one that is not a JSON object gives
 * null.
 */
package core.pelviria.dashboard.employees.member.course;

import org.json.JSONObject;

/**
 * The answer to a change of a member's course; status 0 means it succeeded.
 */
public class CourseUpdateResult {
    private int status;

    /**
     * Returns null for a null or malformed response.
     */
    public static CourseUpdateResult parse(String json) {
        if (json == null)
            return null;
        try {
            CourseUpdateResult result = new CourseUpdateResult();
            result.status = new JSONObject(json).optInt("status");
            return result;
        } catch (Exception e) {
            return null;
        }
    }

    public int getStatus() {
        return status;
    }
}
