/*
 * Builds the get_equivalent_events action from the user, the event and a query, and reads the
 * reply with fromEventsJson. The query is URI-encoded so that spaces or an "&" in it cannot split
 * the parameters.
 */
package core.pelviria.prerequisites;

/**
 * Loads the events that count as equivalent to an event, filtered by a query.
 * A failed request or unreadable answer ends in onFailure.
 */
class EventsFetchTask extends PrerequisitesTask {

    EventsFetchTask(int userId, int eventId, String query, TaskCallback<PrerequisitesResponse, Object> callback) {
        super("get_equivalent_events" + "&userId=" + userId + "&eventId=" + eventId + "&q=" + android.net.Uri.encode(query), callback);
    }

    @Override
    PrerequisitesResponse parse(String json) {
        return PrerequisitesResponse.fromEventsJson(json);
    }
}
