/*
 * Builds the get_prerequisites action from the user, academy, object id and page window, and reads
 * the reply with fromPrerequisitesJson. For example, offset=20&limit=20 asks for the second page
 * of 20.
 */
package core.pelviria.prerequisites;

/**
 * Loads one page of a course's or curriculum's prerequisites.
 * A failed request or unreadable answer ends in onFailure.
 */
class PrerequisitesFetchTask extends PrerequisitesTask {

    PrerequisitesFetchTask(int userId, int acadId, int courseId, int offset, int limit, TaskCallback<PrerequisitesResponse, Object> callback) {
        super("get_prerequisites" + "&userId=" + userId + "&acadId=" + acadId + "&courseId=" + courseId + "&offset=" + offset + "&limit=" + limit, callback);
    }

    @Override
    PrerequisitesResponse parse(String json) {
        return PrerequisitesResponse.fromPrerequisitesJson(json);
    }
}
