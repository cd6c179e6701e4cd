/*
 * Fetches the courses equivalent for a user and academy, and turns the reply into a
 * PrerequisitesResponse with fromCoursesJson.
 */
package core.pelviria.prerequisites;

/**
 * Loads the courses that count as equivalent for the skills report.
 * A failed request or unreadable answer ends in onFailure.
 */
class SkillRating extends PrerequisitesTask {

    SkillRating(int userId, int acadId, int limit, TaskCallback<PrerequisitesResponse, Object> callback) {
        // Builds the query, e.g. userId 5, acadId 2 and limit 10 give
        // get_equivalent_courses&userId=5&acadId=2&limit=10.
        super("get_equivalent_courses" + "&userId=" + userId + "&acadId=" + acadId + "&limit=" + limit, callback);
    }

    @Override
    PrerequisitesResponse parse(String json) {
        return PrerequisitesResponse.fromCoursesJson(json);
    }
}
