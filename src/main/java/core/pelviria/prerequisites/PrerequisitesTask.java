/*
 * Subclasses supply the action, with its query parameters, and a parse method. doInBackground
 * fetches mobile/prerequisites.php and parses the reply on the background thread. onPostExecute
 * then reports to the callback on the main thread and treats a null result as failure. A cancelled
 * task reports onCancelled instead.
 */
package core.pelviria.prerequisites;

import android.os.AsyncTask;

import core.pelviria.utils.ApiClient;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaUtils;

/**
 * Gets one action of the prerequisites service, given with its parameters, and reads the answer.
 * A failed request or unreadable answer ends in onFailure.
 */
abstract class PrerequisitesTask extends AsyncTask<Void, Void, PrerequisitesResponse> {

    private String action;
    private TaskCallback<PrerequisitesResponse, Object> callback;

    PrerequisitesTask(String action, TaskCallback<PrerequisitesResponse, Object> callback) {
        this.action = action;
        this.callback = callback;
    }

    abstract PrerequisitesResponse parse(String json);

    @Override
    protected PrerequisitesResponse doInBackground(Void... voids) {
        String url = PelviriaUtils.mobileBaseUrl + "mobile/prerequisites.php?action=" + action;
        // The raw reply goes straight to parse, so a parse that returns null is the only way
        // failure is signalled.
        return parse(ApiClient.INSTANCE.get(Application_Pelviria.getInstance(), url, true));
    }

    @Override
    protected void onPostExecute(PrerequisitesResponse response) {
        if (response == null) {
            // Failure carries no error object, only the task.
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
