package core.pelviria.prerequisites;

import android.os.AsyncTask;

import core.pelviria.utils.ApiClient;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaUtils;

/**
 * Loads the events that count as equivalent to an event, filtered by a query.
 * A failed request or unreadable answer ends in onFailure.
 */
class EventsFetchTask extends AsyncTask<Void, Void, PrerequisitesResponse> {

    private int userId;
    private int eventId;
    private String query;
    private TaskCallback<PrerequisitesResponse, Object> callback;

    EventsFetchTask(int userId, int eventId, String query, TaskCallback<PrerequisitesResponse, Object> callback) {
        this.userId = userId;
        this.eventId = eventId;
        this.query = query;
        this.callback = callback;
    }

    @Override
    protected PrerequisitesResponse doInBackground(Void... voids) {
        String url = PelviriaUtils.mobileBaseUrl + "mobile/prerequisites.php?action=get_equivalent_events" + "&userId=" + userId + "&eventId=" + eventId + "&q=" + android.net.Uri.encode(query);
        return PrerequisitesResponse.fromEventsJson(ApiClient.INSTANCE.get(Application_Pelviria.getInstance(), url, true));
    }

    @Override
    protected void onPostExecute(PrerequisitesResponse response) {
        if (response == null) {
            callback.onFailure(this, null);
        } else {
            callback.onSuccess(this, response);
        }
    }

    @Override
    protected void onCancelled() {
        callback.onCancelled(this);
    }
}
